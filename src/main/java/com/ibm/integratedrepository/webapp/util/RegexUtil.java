package com.ibm.integratedrepository.webapp.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 正規表現に対するユーティリティクラスです。
 */
public class RegexUtil {
    /**
     * デフォルトコンストラクタです。
     * 外部からインスタンス化されないようにするために使用します。
     */
    private RegexUtil() {}
	
    /**
     * 正規表現として正しいかどうかをチェックします。
     * @param regex 正規表現
     * @param partial 部分一致を許可する場合はtrue
     * @param caseSensitive 大文字/小文字の区別をする場合はtrue(区別しない場合はfalse)
     * @return 結果
     */
    public static boolean isValidPattern(final String regex, boolean partial,
            boolean caseSensitive) {
        // Builds the same string that matching would use, so the flags are checked too.
        String pattern = buildPatternString(regex, partial, caseSensitive);
        try {
            // The compiled pattern is thrown away; only a syntax error matters.
            getPattern(pattern);
        } catch (PatternSyntaxException ex) {
            return false;
        }
        return true;
    }
    
    /**
     * 正規表現として正しいかどうかをチェックします。
     * 正規表現のインプットに対する詳しいルールは「buildPatternString」を確認してください。
     * 部分一致は許可しないものとして動作します。
     * また、大文字/小文字の区別をしないものとして動作します。
     * 部分一致を許可したい場合や、大文字/小文字の区別をしたい場合は「isValidPattern(String regex, boolean, boolean)」を使用してください。
     * @param regex 正規表現
     * @return 正しい正規表現の場合はtrue
     */
    public static boolean isValidPattern(String regex) {
        // Full match and case-insensitive, which prepends "(?i)".
        return isValidPattern(regex, false, false);
    }
    
    /**
     * マッチする全ての文字列を取得します。
     * @param input 入力
     * @param regex 正規表現
     * @param firstOnly 最初だけ取得する場合はtrue
     * @return マッチする文字列群
     */
    public static List<String> match(String input, String regex,
            boolean firstOnly) {
        // Flag 0 means the default Pattern options.
        return match(input, regex, firstOnly, 0);
    }
    
    /**
     * マッチする全ての文字列を取得します。
     * @param input 入力
     * @param regex 正規表現
     * @param firstOnly 最初だけ取得する場合はtrue
     * @param flags フラグ
     * @return マッチする文字列群
     */
    public static List<String> match(final String input, final String regex,
            final boolean firstOnly, final int flags) {
        List<String> matchedList = new ArrayList<String>();
        // A new Pattern is compiled on every call; invalid syntax throws PatternSyntaxException.
        Pattern pattern = getPattern(regex, flags);
        Matcher matcher = pattern.matcher(input);
        // Empty matches are added as "" entries, and find moves past them.
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Same text as matcher.group().
            String matchedStr = input.substring(start, end);
            matchedList.add(matchedStr);
            if (firstOnly) {
                break;
            }
        }
        return matchedList;
    }
    
    /**
     * 最初にマッチする文字列を取得します。
     * @param input 入力
     * @param regex 正規表現
     * @param flags フラグ
     * @return マッチした文字列
     */
    public static String matchFirstOnly(final String input, final String regex,
            final int flags) {
        Pattern pattern = getPattern(regex, flags);
        Matcher matcher = pattern.matcher(input);
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            String matchedStr = input.substring(start, end);
            return (matchedStr);
        }
        // Null means no match, which is distinct from an empty match "".
        return null;
    }

    /**
     * 最初にマッチする文字列を取得します。
     * @param input 入力
     * @param regex 正規表現
     * @return マッチした文字列
     */
    public static String matchFirstOnly(String input, String regex) {
        return (matchFirstOnly(input, regex, 0));
    }
    
    /**
     * 正しい正規表現を作ります。
     * 部分一致を許可する場合は先頭に.*, 末尾に.*を追加します。（先頭/末尾にアンカーが指定されている場合はその側には追加しません。）
     * 大文字、小文字にかかわらず照合する場合は先頭に(?i)を追加します。
     * @param regex 元となる正規表現
     * @param partial 部分一致の場合はtrue
     * @param caseSensitive 大文字/小文字の区別をする場合はtrue
     * 
     * @return 正規表現文字列
     */
    public static String buildPatternString(final String regex,
            final boolean partial, final boolean caseSensitive) {
        StringBuilder sb = new StringBuilder();
        if (!caseSensitive) {
            // 大文字、小文字を区別しない
            sb.append("(?i)");
        }
        if (partial) {
            // 部分一致を許可
            if (!regex.startsWith("^")) {
                // "abc" becomes ".*abc.*"; "^abc" gets no leading ".*".
                sb.append(".*").append(regex);
            } else {
                sb.append(regex);
            }
            // Checks the raw regex, so an escaped "\$" at the end also suppresses the trailing
            // ".*".
            if (!regex.endsWith("$")) {
                sb.append(".*");
            }
        } else {
            // 部分一致を許可しない
            sb.append(regex);
        }
        return (sb.toString());
    }

    /**
     * 文字列に部分一致する文字列の数を取得します。
     * @param string 文字列
     * @param regex 正規表現
     * @param matchLen マッチした文字列1つあたりの長さ
     * @return マッチした数
     */
    public static int countMatches(final String string, final String regex, final int matchLen) {
        Pattern pattern = getPattern(regex);
        Matcher matcher = pattern.matcher(string);
        int count = 0;
        while (matcher.find()) {
        	// A matchLen of zero counts each match once and also avoids division by zero.
        	if (matchLen == 0) {
        		count++;
        		continue;
        	}
            String matchedStr = string.substring(matcher.start(0),matcher.end(0));
            // Whole units per match: "aaaaa" with matchLen 2 adds 2; shorter matches add 0.
            count += matchedStr.length()/matchLen;
        }
        return (count);
    }
    
    /**
     * 文字列が正規表現に部分一致するかどうかを取得します。
     * @param input 入力文字列
     * @param regexPattern 正規表現
     * @return 部分一致すればtrue
     */
    public static boolean find(final String input, final String regexPattern) {
        return find(input, regexPattern, 0);
    }

    /**
     * 文字列が正規表現に部分一致するかどうかを取得します。
     * @param input 入力文字列
     * @param regexPattern 正規表現
     * @param flags フラグ
     * @return 部分一致すればtrue
     */
    public static boolean find(final String input, final String regexPattern, final int flags) {
        Pattern pattern = getPattern(regexPattern, flags);
        Matcher matcher = pattern.matcher(input);
        return (matcher.find());
    }
    
    /**
     * 文字列が正規表現に完全一致するかどうかを取得します。
     * @param input 入力文字列
     * @param regexPattern 正規表現
     * @return 完全一致すればtrue
     */
    public static boolean matches(final String input, final String regexPattern) {
        return matches(input, regexPattern, 0);
    }

    /**
     * 文字列が正規表現に完全一致するかどうかを取得します。
     * @param input 入力文字列
     * @param regexPattern 正規表現
     * @param flags フラグ
     * @return 完全一致すればtrue
     */
    public static boolean matches(final String input, final String regexPattern, final int flags) {
        Pattern pattern = getPattern(regexPattern, flags);
        Matcher matcher = pattern.matcher(input);
        // The whole input must match, unlike find.
        return (matcher.matches());
    }
    
    /**
     * 入力文字列の改行コードを変換します。
     * @param string 入力文字列
     * @return 入力文字列の改行コードを変換した結果
     */
    public static String unifyLineSeparators(final String string) {
        // Converts to the platform line separator.
        return (unifyLineSeparators(string, SystemPropertyUtil.getLineSeparator()));
    }
    
    /**
     * 入力文字列の改行コードを変換します。
     * @param string 入力文字列
     * @param lineSeparator 変換する行区切り（null指定ならシステムデフォルト）
     * @return 入力文字列の改行コードを変換した結果
     */
    public static String unifyLineSeparators(final String string, String lineSeparator) {
        if (string == null) {
            return null;
        }
        if (lineSeparator == null) {
            lineSeparator = SystemPropertyUtil.getLineSeparator();
        }
        // Only LF, CR or CRLF are accepted as the replacement.
        if (! (lineSeparator.equals("\n") || lineSeparator.equals("\r") || lineSeparator.equals("\r\n"))) {
            throw new IllegalArgumentException("arg lineSeparator is invalid.");
        }
        int length = string.length();
        StringBuilder buffer = new StringBuilder(length);
        for (int i = 0; i < length; ++i) {
            // A lone CR, a lone LF and CRLF each become one separator.
            if (string.charAt(i) == '\r') {
                // キャリッジリターン検出(CRLFか判定まで行う)
                if (i + 1 < length && string.charAt(i + 1) == '\n') {
                    // CRLFは1つの改行として扱うため、LFを読み飛ばす
                    ++i;
                }
                buffer.append(lineSeparator);
            } else if (string.charAt(i) == '\n') {
                buffer.append(lineSeparator);
            } else {
                buffer.append(string.charAt(i));
            }
        }
        return buffer.toString();
    }
    
    /**
     * Patternのインスタンスを生成するメソッドです。
     * @param regex 正規表現
     * @param flags フラグ
     * @return Pattern
     */
    private static Pattern getPattern(final String regex, final int flags) {
        Pattern pattern = Pattern.compile(regex, flags);
        return (pattern);
    }

    /**
     * Patternのインスタンスを生成するメソッドです。
     * デフォルトのオプションを用いて生成を行います。
     * @param regex 正規表現
     * @return Pattern
     */
    private static Pattern getPattern(final String regex) {
        return (getPattern(regex, 0));
    }
    

    /**
     * 検査値が正規表現のパターンに一致しているかを検査します。
     *
     * @param value 検査値
     * @param pattern 正規表現のパターン
     * @return 入力値が正規表現のパターンに一致していればtrue
     */
    public static final boolean matchesPattern(String value, Pattern pattern) {
        if (pattern == null) {
            // No pattern means there is no constraint, so any value passes.
            return true;
        }
        // nullの場合は空文字として検査する
        if (value == null) {
            value = "";
        }
        // Uses find, so partial matches count unless the pattern is anchored.
        return (pattern.matcher(value).find());
    }
}
