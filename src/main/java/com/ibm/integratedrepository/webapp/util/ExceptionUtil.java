/*
 * Turns a Throwable's printed stack trace, including its causes, into one String and passes null
 * through unchanged.
 */
package com.ibm.integratedrepository.webapp.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 例外のユーティリティクラスです。
 */
public final class ExceptionUtil {

    /**
     * コンストラクタです。
     * 外部からのインスタンス生成を抑止します。
     */
    private ExceptionUtil() {
    }

    /**
     * スタックトレースを文字列として取得します。
     * @param t 例外
     * @return スタックトレース({@code null}の場合は{@code null})
     */
    public static String getStackTraceString(Throwable t) {
        // A null throwable yields null rather than an empty string.
        if (t == null) {
            return null;
        }
        StringWriter sw = new StringWriter();
        // Prints into the StringWriter through a PrintWriter, so the text is the same as
        // printStackTrace would print to a console.
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
