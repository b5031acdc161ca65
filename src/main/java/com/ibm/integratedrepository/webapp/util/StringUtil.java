/*
 * Static string helpers: emptiness checks, char-based splitting that drops empty segments,
 * joining, changing the case of the first char, literal replacement, repetition, padding, space
 * trimming, surrogate-aware reversal and array concatenation. Apart from overload chains and the
 * isEmpty and isWhiteSpace checks, the methods don't call one another. They share only the
 * constant empty string and empty array, so each can be changed on its own. Many map null input to
 * null and return the input instance itself when nothing would change.
 */
package com.ibm.integratedrepository.webapp.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文字列のユーティリティクラスです。
 */
public final class StringUtil {

    /** ゼロ長の文字列配列です。 */
    private static final String[] EMPTY_STRING_ARRAY = new String[0];
    /** 空文字列 */
    private static final String EMPTY = "";

    /**
     * コンストラクタです。
     * 外部からのインスタンス生成を抑止します。
     */
    private StringUtil() {
    }

    /**
     * 文字列が空かどうかをチェックします。<br>
     * 空文字だけでなく、{@code null}である場合も、{@code true}が返ります。
     * @param str 対象の文字列
     * @return 空である({@code null}もしくは{@code ""})の場合に、{@code true}が返ります。
     */
    public static boolean isEmpty(String str) {
        // A string of spaces is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 文字列が空でないかどうかをチェックします。<br>
     * {@code null}と空文字をチェックし、空でない場合に{@code true}が返ります。
     * @param str 対象の文字列
     * @return 空でない場合に、{@code true}が返ります。
     */
    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * Stringクラスに変換してください。
     * string.value等は使わないでください。
     * @param o 対象となるAny型です。
     * @return オブジェクトが{@code null}であれば、空文字が返ります。
     */
    public static String toString(Object o) {
        // null becomes "" rather than "null".
        if (o == null) {
            return EMPTY;
        } else {
            return o.toString();
        }
    }
    /**
     * 文字を区切り文字として文字列を文字列配列に変換します。
     * 変換された配列には、区切り文字列やヌルストリング（""）が
     * 含まれないことが保証されます。<p>
     * 使用例:<p>
     * <code>StringUtil.split("メール太郎 メール三郎  メール次郎", ' ')</code>
     * の結果は、3つの文字列からなる文字列配列です:
     * <pre>
     * メール太郎
     * メール三郎
     * メール次郎
     * </pre>
     * 
     * @param str 分割したい文字列。すべてnullはnullを返し、すべてゼロ長はゼロ長の配列を返します。
     * @param separatorChar 区切り文字
     * @return 分割後の文字列の配列
     */
    public static String [] split(final String str, final char separatorChar) {
        // null in, null out; "" gives the shared zero-length array, which cannot be modified.
        if (null == str) {
            return null;
        }
        final int length = str.length();
        if (0 == length) {
            return EMPTY_STRING_ARRAY;
        }

        // separatorCharが一つも含まれないなら元の文字列だけの配列を返す
        int index = str.indexOf(separatorChar);
        if (index < 0) {
            // With no separator, the whole string is the single element.
            return new String[] { str };
        }

        final List<String> list = new ArrayList<String>();
        // On each pass, start marks the first char of the current segment and index the separator
        // that ends it. A segment is kept only when index > start, so leading separators add
        // nothing. For "a  b" with ' ': index 1 adds "a", the do-loop skips to index 3, start
        // becomes 3, and no separator follows, so "b" is added, giving {"a","b"}.
        for (int start = 0; ; ) {

            // 新規文字列の検出
            if (index > start) {
                list.add(str.substring(start, index));
            }

            // 連続するseparatorCharの省略
            do {
                // 次のseparatorCharを検出する
                if (++index == length) {
                    // すべてのセグメントの処理済
                    return list.toArray(new String[list.size()]);
                }
            } while (str.charAt(index) == separatorChar);
            // index now sits on the first non-separator char after a run, which opens the next
            // segment.
            start = index;
            index += 1;

            // The search begins one past start, since start itself is not a separator.
            index = str.indexOf(separatorChar, index);
            if (index < 0) {

                // 最終文字列の検出
                if (start < length) {
                    list.add(str.substring(start, length));
                }

                // The other exit is inside the do-loop, taken when separators run to the end: "a "
                // gives {"a"} and " " gives an empty array.
                return list.toArray(new String[list.size()]);
            }

        }
    }

    /**
     * オブジェクト配列からなる文字列を連結します。
     * 
     * @param array オブジェクトの配列で{@code null}を含んでもよい
     * @return 連結された文字列（配列が{@code null}の場合は{@code null}）
     */
    public static String join(final Object [] array) {
        // A null String separator is treated as "", so elements are concatenated directly.
        return join(array, null);
    }

    /**
     * オブジェクト配列からなる文字列を連結します。
     * 
     * @param array オブジェクトの配列で{@code null}を含んでもよい
     * @param separator 文字列間に挟む区切り文字
     * @return 連結された文字列（配列が{@code null}の場合は{@code null}）
     */
    public static String join(final Object [] array, final char separator) {
        return join(array, Character.toString(separator));
    }

    /**
     * オブジェクト配列からなる文字列を連結します。
     * 
     * @param array オブジェクトの配列で{@code null}を含んでもよい
     * @param separator 文字列間に挟む区切り文字（null指定は空文字扱い）
     * @return 連結された文字列（配列が{@code null}の場合は{@code null}）
     */
    public static String join(final Object [] array, String separator) {
        if (null == array) {
            return null;
        }
        final int length = array.length;
        if (0 == length) {
            return EMPTY;
        }
        if (null == separator) {
        	separator= EMPTY;
        }

        // This is only a capacity hint: the first element's text length times the element count,
        // or 16 when the first element is null. StringBuilder grows past it when needed.
        final int rate = (null == array[0]) ? 16 : array[0].toString().length();
        final StringBuilder buffer = new StringBuilder(rate * length);
        if (null != array[0]) {
            buffer.append(array[0]);
        }
        // The separator precedes every later element even when it is null, so {"a", null, "b"}
        // with "," gives "a,,b".
        for (int i = 1; i < length; i++) {
            buffer.append(separator);
            if (null != array[i]) {
                buffer.append(array[i]);
            }
        }
        return buffer.toString();
    }

    /**
     * 半角文字かどうかをチェックします。
     * デフォルト文字セットで全ての文字が1バイトで表されるかどうかで判定します。
     * 
     * @param value 対象となる文字列
     * @return 半角文字のみであればtrue(nullの場合や空文字の場合もtrue), そうでない場合false
     */
    public static Boolean isHalfWidthAlphanumeric(final String value) {
    	if (value == null || value.length() == 0) {
    		return true;
    	}
    	int len = value.length();
    	// Encodes with the platform default charset and compares the byte count with the char
    	// count. Under UTF-8, "abc" gives 3 and 3 (true), while "あ" gives 3 bytes for 1 char
    	// (false). Only byte width is tested; symbols pass as well as letters and digits.
    	byte[] arbyte = value.getBytes();
    	if (len != arbyte.length) {
    		return false;
    	}
    	return true;
    }
    	
    /**
     * 指定された文字列の最初の文字を大文字にします。
     *  
     * @param str 文字列
     * @return 最初の文字が大文字になった文字列
     */
    public static String capitalize(final String str) {
        if (null == str) {
            return null;
        }
        final int length = str.length();
        if (0 == length) {
            return str;
        }
        final char firstChar = str.charAt(0);
        final char capitalizedChar = Character.toUpperCase(firstChar);
        // Character.toUpperCase works on one char; when it changes nothing, e.g. "Abc" or "1bc",
        // the same instance is returned.
        if (firstChar == capitalizedChar) {
            return str;
        }
        final char[] buffer = str.toCharArray();        
        buffer[0] = capitalizedChar;
        return new String(buffer);            
    }

    /**
     * 指定された文字列の最初の文字を小文字にします。
     * 
     * @param str 文字列
     * @return 最初の文字が小文字になった文字列
     */
    public static String decapitalize(final String str) {
        if (null == str) {
            return null;
        }
        final int length = str.length();
        if (0 == length) {
            return str;
        }

        final char firstChar = str.charAt(0);
        final char decapitalizedChar = Character.toLowerCase(firstChar);
        if (firstChar == decapitalizedChar) {
            return str;
        }
        // Writes the new first char, then copies the rest straight into the same buffer, avoiding
        // a second array copy.
        final char[] buffer = new char[length];
        buffer[0] = decapitalizedChar;
        str.getChars(1, length, buffer, 1);
        return new String(buffer);
    }

    /**
     * 文字列置換を行います。
     * 
     * @param targetString 置換先の文字列
     * @param oldString 置換する文字列
     * @param newString 置換後の文字列
     * @return 置換した文字列
     */
    public static String replaceAll(
            final String targetString,
            final String oldString,
            final String newString) {

        // All three arguments must be non-null, because indexOf and equals dereference them.
        // Matching is literal, not regex.
        int end = targetString.indexOf(oldString);
        // An empty oldString would match at every offset without moving on, so nothing is
        // replaced.
        if (end < 0 || oldString.isEmpty() || newString.equals(oldString)) {
            return targetString;
        }

        final int offset = oldString.length();
        int start = 0;
        final int length = targetString.length();
        final StringBuilder buffer = new StringBuilder(length);

        // Copies the text up to each match, then the replacement, and resumes after the match, so
        // matches never overlap. For "aXbXc" with "X" to "-", end is 1, then 3, then -1, leaving
        // start at 4. The tail "c" is then appended, giving "a-b-c".
        do {
            buffer.append(targetString, start, end).append(newString);
            start = end + offset;
            end = targetString.indexOf(oldString, start);
        } while (end >= 0);
        // Skipped when the string ends with oldString.
        if (start < length) {
            buffer.append(targetString, start, length);
        }

        return buffer.toString();
    }

    /**
     * charを繰り返した文字列を作成します。
     * 
     * @param ch 繰り返したいchar
     * @param repeatCount 繰り返す数
     * @return charを繰り返した文字列
     */
    public static String newStringByRepeaChar(final char ch, final int repeatCount) {
        // A negative count is rejected and zero gives "".
        if (repeatCount < 0) {
             throw new IllegalArgumentException("arg repeatCount is less than zero.");
        }
        if (repeatCount == 0) {
            return EMPTY;
        }
        final char[] buffer = new char[repeatCount];
        Arrays.fill(buffer, ch);
        return new String(buffer);
    }

    /**
     * 文字列を繰り返した文字列を作成します。
     * 
     * @param str 繰り返したい文字列
     * @param repeatCount 繰り返す数
     * @return 文字列を繰り返した文字列
     */
    public static String newStringByRepeatString(final String str, final int repeatCount) {
        if (repeatCount < 0) {
            throw new IllegalArgumentException("arg repeatCount is less than zero.");
        }

        final int length = str.length();
        // For "ab" repeated 3 times this is 6. It is 0 for an empty str or a zero count, and str
        // must be non-null.
        final int size = repeatCount * length;

        if (size == 0) {
            return EMPTY;
        }

        final char[] buffer = new char[size];
        int offset = 0;
        // Each pass copies all of str at the next offset.
        for (int i = repeatCount; i > 0; --i) {
            str.getChars(0, length, buffer, offset);
            offset += length;
        }
        return new String(buffer);
    }

    /**
     * 2つの文字列配列をマージした領域を返します。
     * 
     * @param stringArray 追加される文字列配列
     * @param appendStringArray 追加する文字列配列
     * @return マージされた文字列配列
     */
    public static String[] append(final String[] stringArray,
            final String[] appendStringArray) {
        // どちらかがnullならもう一方を返す
        if (stringArray == null) {
            // When one array is null the other is returned as is, not copied, so two nulls give
            // null.
            return appendStringArray;
        } else if (appendStringArray == null) {
            return stringArray;
        }

        // Holds stringArray's elements first, then appendStringArray's; the element references are
        // shared.
        final String[] newStrings = new String[stringArray.length + appendStringArray.length];
        int index = 0;

        for (int i = 0; i < stringArray.length; i++) {
            newStrings[index++] = stringArray[i];
        }

        for (int i = 0; i < appendStringArray.length; i++) {
            newStrings[index++] = appendStringArray[i];
        }

        return newStrings;
    }

    /**
     * 指定文字数までパディングを行う。すでに指定文字数以上であればそのままの文字列を返す
     * 
     * @param str パディングを行う文字列
     * @param length 指定文字数
     * @param ch パディングするchar
     * @param leftPadding パディング文字を左につける場合はtrue, 右につける場合はfalse
     * @return パディング後の文字列
     */
    public static String padChar(final String str, final int length, final char ch, final boolean leftPadding) {

        // str must be non-null, and nothing is cut when it is already long enough. For "42" to
        // length 5 with '0', shortenSize is 3, so left padding gives "00042" and right padding
        // "42000".
        final int shortenSize = length - str.length();
        if (shortenSize <= 0) {
            return str;
        }
        final char[] buffer = new char [length];
        if (leftPadding) {
            Arrays.fill(buffer, 0, shortenSize, ch);
            str.getChars(0, str.length(), buffer, shortenSize);
        } else {
            str.getChars(0, str.length(), buffer, 0);
            Arrays.fill(buffer, str.length(), length, ch);
        }
        return new String(buffer);
    }

    /**
     * 文字列が1文字以上存在するかどうかをチェックし、すべての文字が数値かどうかをチェックします。
     * 
     * @param str チェックしたい文字列
     * @return すべて数値の場合はtrue, それ以外はfalse
     */
    public static boolean isNumeric(final String str) {
        if (isEmpty(str)) {
            return false;
        }
        final int length = str.length();
        for (int i = 0; i < length; i++) {
            // Character.isDigit accepts any Unicode decimal digit, fullwidth digits included, and
            // rejects signs and decimal points.
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * サロゲートペアを考慮して文字列を逆順にします。
     * 不正な文字列で、サロゲートペアが途中から開始されるような状況は考慮していません。
     * @param str サロゲートペアが含まれる可能性がある文字列
     * @return 逆順にされた文字列
     */
    public static String reverseString(final String str) {
        if (null == str) {
            return null;
        }
        char[] buffer;
        char high;
        char low;
        switch (str.length()) {
        case 0:
        case 1:
            return str;
        case 2:
            // 1つのサロゲートペアだけならそのまま返す
            if ((str.charAt(0) & 0xfc00) == 0xd800) {
                return str;
            }
            // 2文字を入れ替える
            buffer = new char [2];
            buffer[0] = str.charAt(1);
            buffer[1] = str.charAt(0);
            return new String(buffer);
        default:
            break;
        }
        buffer = str.toCharArray();
        // from and to start around the middle and move one step outward per pass until from
        // reaches 0. For length 5 they are 2 and 3, so the first pass swaps indexes 1 and 3 and
        // index 2 stays.
        int from = buffer.length >> 1;
        int to = buffer.length - from;
        while (from > 0) {
            // 低いインデックスから
            high = buffer[--from];
            // 高いインデックスと入れ替え
            low = buffer[to];
            // サロゲートペア低位と高位の位置を入れ替え
            if ((low & 0xfc00) == 0xdc00) {
                // Java evaluates the left-hand index before the increment, so this copies the char
                // at from+1 into from, then puts the low surrogate at from+1, keeping a pair in
                // high-low order. from ends where it started.
                buffer[from++] = buffer[from];
                buffer[from--] = low;
            } else {
                buffer[from] = low;
            }
            // Mirror case: the char at to-1 goes to to, and the high surrogate goes to to-1. For
            // "aXYb" with X high and Y low, the first pass leaves X at 1 and Y at 2, and the
            // second swaps a and b, giving "bXYa".
            if ((high & 0xfc00) == 0xd800) {
                buffer[to--] = buffer[to];
                buffer[to++] = high;
            } else {
                buffer[to] = high;
            }
            // Moves to one step outward for the next pass.
            to += 1;
        }
        
        return new String(buffer);
    }
    
    /**
     * 文字列配列に文字列を追加します。
     * 
     * @param strArray 元の文字列配列
     * @param str 追加する文字列
     * @return 文字列が追加された文字列配列
     */
    public static String [] addStringToStringArray(final String [] strArray, final String str) {
        // strArray must be non-null; str, even null, fills the added last slot.
        final String [] newStrArray = new String[strArray.length + 1];
        System.arraycopy(strArray, 0, newStrArray, 0, strArray.length);
        newStrArray[strArray.length] = str;
        return newStrArray;
    }
    
    /**
     * 文字列の後方からトリミングを行います。
     * @param str 対象文字列
     * @return トリミング後の文字列
     */
    public static final String trimRight(String str) {
        if (str == null) {
            return null;
        }
        // Scans back from the end for the last non-space. Only ' ' is stripped, not tabs or
        // newlines, and all-space input gives "".
        for (int length=str.length(); length>0;) {
            -- length;
            if (isWhiteSpace(str.charAt(length)) == false) {
                return (str.substring(0, length + 1));
            }
        }
        return EMPTY;
    }

    /**
     * 文字列の前方からトリミングを行います。
     * @param str 対象文字列
     * @return トリミング後の文字列
     */
    public static final String trimLeft(String str) {
        if (str == null) {
            return null;
        }
        final int length = str.length();
        for (int i = 0; i < length; i++) {
            if (isWhiteSpace(str.charAt(i)) == false) {
                return (str.substring(i));
            }
        }
        return (EMPTY);
    }

    /**
     * 文字列の前方および後方からトリミングを行います。
     * 検索対象はASCIIのコントロールキャラクタです。
     * @param str 対象文字列
     * @return トリミング後の文字列
     */
    public static final String trimLeftRight(String str) {
        if (str == null) {
            return null;
        }
        // String.trim strips every char up to U+0020, so tabs and other control chars also go,
        // unlike trimLeft and trimRight.
        return (str.trim());
    }

    /**
     * 指定された文字がホワイトスペースかどうかを判定します。
     * 
     * @param ch 文字
     * @return ホワイトスペースの場合はtrue
     */
    public static boolean isWhiteSpace(final char ch) {
    	// Only the ASCII space counts; trimLeft and trimRight depend on this rule.
    	return (ch == ' ');
    }
}
