package com.ibm.integratedrepository.webapp.util;

/**
 * システムプロパティのユーティリティクラスです。
 */
public final class SystemPropertyUtil {

    /**
     * コンストラクタです。
     * 外部からのインスタンス生成を抑止します。
     */
    private SystemPropertyUtil() {
    }

    /**
     * システムプロパティを取得します。
     * @param name プロパティ名
     * @return 値(参照が許可されない場合は{@code null})
     */
    public static String getSystemProperty(String name) {
        try {
            // A denied read and an unset property both give null, so callers cannot tell them
            // apart.
            return System.getProperty(name);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * システムの改行文字列を取得します。
     * @return 改行文字列
     */
    public static String getLineSeparator() {
        return System.lineSeparator();
    }
}
