package com.ibm.integratedrepository.webapp.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

/**
 * ストリームのユーティリティクラスです。
 */
public final class StreamUtil {

    /**
     * コンストラクタです。
     * 外部からのインスタンス生成を抑止します。
     */
    private StreamUtil() {
    }

    /**
     * 例外を発生させずにクローズします。{@code null}の場合は何もしません。
     * @param closeable クローズ対象
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; a RuntimeException from close still propagates.
            closeable.close();
        } catch (IOException e) {
            // クローズの失敗は無視します。
        }
    }

    /**
     * 入力ストリームの内容を出力ストリームへコピーします。
     * @param is 入力ストリーム
     * @param os 出力ストリーム
     * @param bufferSize バッファサイズ
     * @return コピーしたバイト数
     * @throws IOException 入出力エラー
     */
    public static long copyStream(InputStream is, OutputStream os, int bufferSize) throws IOException {
        // bufferSize must be positive. Neither stream is closed or flushed here; that is left to
        // the caller.
        byte[] buffer = new byte[bufferSize];
        // Kept as long so copies past 2 GB still report an exact count.
        long count = 0;
        int n;
        while ((n = is.read(buffer)) != -1) {
            os.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    /**
     * Readerの内容をWriterへコピーします。
     * @param reader Reader
     * @param writer Writer
     * @return コピーした文字数
     * @throws IOException 入出力エラー
     */
    public static long copyStream(Reader reader, Writer writer) throws IOException {
        // Fixed 8192-char buffer; as above, nothing is closed or flushed.
        char[] buffer = new char[8192];
        long count = 0;
        int n;
        while ((n = reader.read(buffer)) != -1) {
            writer.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
