/*
 * Static helpers for phone numbers and for converting Chinese text to pinyin with pinyin4j, plus
 * builders that highlight filter matches in text with a ForegroundColorSpan. The pinyin
 * highlighters read shared static state: chineseFirst, set by detectChineseFirst, decides whether
 * the filter is matched against the text itself or against its pinyin, and reset clears that
 * state. Callers must therefore call detectChineseFirst before highlighting and reset between
 * searches.
 */
package unnamed;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

final public class StringUtility {
    /**
     * Set by detectChineseFirst and read by both pinyin highlighters; true means the filter is
     * compared directly with the text.
     */
    private static boolean chineseFirst = false;
    /**
     * Only reset writes this, so it stays empty and the highlighters always build the initials
     * string themselves.
     */
    private static String pinyinText = "";
    private static int[] pinyinCache;

    public static boolean isMobileNumber(String number) {
        // Accepts an optional +86 prefix followed by eleven digits that start with 1 and then 3,
        // 4, 5 or 8. matches needs the whole string to fit, so "+8613812345678" passes while a
        // number with spaces or dashes fails.
        Pattern pattern = Pattern.compile("(\\+86)?1[3458]\\d{9}");
        return pattern.matcher(number).matches();
    }

    /**
     * Strips +86 only when it is at the very start; "(+86)138..." is returned unchanged.
     */
    private static String removeCountryCode(String number) {
        if (number.startsWith("+86")) {
            return number.substring(3);
        } else {
            return number;
        }
    }

    /**
     * After the prefix is removed, every non-digit is dropped: "+86 138-1234-5678" becomes "
     * 138-1234-5678" and then "13812345678".
     */
    public static String getDigits(String numberString) {
        numberString = removeCountryCode(numberString);
        String result = "";
        for (int i = 0; i < numberString.length(); i++) {
            if (numberString.charAt(i) >= '0' && numberString.charAt(i) <= '9') {
                result += numberString.charAt(i);
            }
        }

        return result;
    }

    public static String getDigitsWithoutLeadingZero(String numberString) {
        numberString = removeCountryCode(numberString);
        String result = "";
        for (int i = 0; i < numberString.length(); i++) {
            if (numberString.charAt(i) >= '0' && numberString.charAt(i) <= '9') {
                result += numberString.charAt(i);
            }
        }
        
        // Removes at most one leading zero and never empties the result: "0755-1234" gives
        // "7551234", "00" gives "0" and "0" stays "0".
        if (result.startsWith("0") && result.length() > 1) {
            result = result.substring(1);
        }
        return result;
    }

    public static String formatNumber(String numberString) {
        return getDigits(numberString);
    }

    public static boolean isEmpty(String text) {
        // Whitespace is not treated as empty, so " " returns false.
        if (text == null || text.length() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first toneless reading pinyin4j gives for the character, so a character with
     * several readings always maps to its first one. It returns null for characters without a
     * reading, such as Latin letters, digits and spaces, which is how the callers tell Chinese
     * from other characters.
     */
    private static String toPinyin(char chineseCharacter) {
        String[] result = null;
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        String pinyin;
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        try {
        	result = PinyinHelper.toHanyuPinyinStringArray(chineseCharacter, format);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        if (result != null && result.length > 0) {
            pinyin = result[0];
        } else {
        	pinyin = null;
        }

        return pinyin;
    }

    /**
     * Characters up to 255 are copied as they are; others are replaced by their first toneless
     * reading, with ü written as v. Characters with no reading are dropped, so "Li明" becomes
     * "Liming".
     */
    public static String toPinyinString(String chineseString) {
        StringBuilder builder = new StringBuilder();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        for (int i = 0; i < chineseString.length(); i++) {
            char ch = chineseString.charAt(i);
            if (ch <= 255) {
                builder.append(ch);
                continue;
            }
            String[] pinyinArray = null;
            String pinyinStr = null;
            try {
                pinyinArray = PinyinHelper.toHanyuPinyinStringArray(ch, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                Log.e("MyStringUtility", "Chinese2PinyinError");
            } catch (NullPointerException ex) {
			}
            if (pinyinArray != null && pinyinArray.length > 0) {
            	pinyinStr = pinyinArray[0];
            }
            if (pinyinStr != null) {
                builder.append(pinyinStr);
            }
        }
        
        return builder.toString();
    }

    public static void detectChineseFirst(String text) {
    	// Looks only at the first character, so "张三" sets the flag true and "zs" sets it false; an
    	// empty text makes charAt throw.
    	if (toPinyin(text.charAt(0)) == null) {
    		chineseFirst = false;
    	} else {
    		chineseFirst = true;
    	}
    }

    public static void reset() {
        chineseFirst = false;
        pinyinText = "";
        pinyinCache = null;
    }

    /**
     * Trims the text and always sets a zero-length span at 0 before matching. With chineseFirst
     * the filter is searched in the text itself; otherwise it is matched against the pinyin
     * initials, falling back to full pinyin spelled out from a character whose reading starts with
     * the filter's first letter.
     */
    public static SpannableStringBuilder highlightPinyinMatch(String text, String filter) {
        text = text.trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), 0, 0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!isEmpty(filter)) {
            if (chineseFirst) {
                int startIndex = text.indexOf(filter);
                if (startIndex >= 0) {
                    int endIndex = startIndex + filter.length();
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), startIndex,
                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Each character adds exactly one character to the initials string, so an index
                // into it is also an index into text; pinyinLengths keeps each character's full
                // pinyin length for the fallback below.
                int[] pinyinLengths = new int[text.length()];
                String pinyin;
                if (isEmpty(pinyinText)) {
                    // Build the string of pinyin initials and remember each character's pinyin length
                    StringBuilder pinyinBuilder = new StringBuilder();
                    int index = 0;
                    for (int i = 0; i < text.length(); i++) {
                        String py = toPinyin(text.charAt(i));
                        if (py == null) {
                            pinyinBuilder.append(text.substring(i, i + 1));
                            pinyinLengths[index] = 1;
                            index++;
                        } else {
                            // For "张三" the initials are "zs" and pinyinLengths becomes [5, 3],
                            // from "zhang" and "san"; a non-Chinese character adds itself with
                            // length 1.
                            pinyinBuilder.append(py.substring(0, 1));
                            pinyinLengths[index] = py.length();
                            index++;
                        }
                    }
                    pinyin = pinyinBuilder.toString().trim();
                } else {
                    pinyin = pinyinText;
                    pinyinLengths = null;
                }

                // A filter typed as initials, such as "zs" for "张三", is found at 0 and highlights
                // text positions 0 to 2.
                int startIndex = pinyin.indexOf(filter);
                if (startIndex >= 0) {
                    if (startIndex >= 0) {
                        int endIndex = startIndex + filter.length();
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), startIndex,
                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // Fallback for a filter typed as full pinyin. A position counts as the start
                    // when its character's pinyin contains the filter or is contained in it, as
                    // with "zhang" inside "zhangs".
                    if (pinyin.contains(filter.substring(0, 1))) {
                        int matchIndex = 0;
                        int i = 0;
                        while (matchIndex >= 0 && i < pinyin.length()) {
                        	matchIndex = pinyin.indexOf(filter.substring(0, 1), matchIndex);
                        	String py = toPinyin(text.charAt(matchIndex));
                        	if (!isEmpty(py) && (filter.contains(py) || py.contains(filter))) {
                        		break;
                        	}
                        	i++;
                        }
                        startIndex = matchIndex;

                        // Extend the highlight over as many characters as the typed pinyin covers
                        int remaining = filter.length();
                        int endIndex = startIndex;
                        for (int j = startIndex; j < pinyinLengths.length; j++) {
                            endIndex++;
                            remaining -= pinyinLengths[j];
                            if (remaining <= 0) {
                                break;
                            }
                        }
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), startIndex,
                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return builder;
    }
    
    /**
     * Plain substring match with no pinyin handling: the first occurrence of filter is coloured,
     * and when there is none a zero-length span is set at 0.
     */
    public static SpannableStringBuilder highlightMatch(String text, String filter) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(filter);
        if (start >= 0) {
            int end = start + filter.length();
            builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), 0, 0,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
    
    /**
     * Same matching as highlightPinyinMatch, including the initials-then-full-pinyin fallback and
     * reliance on chineseFirst, but it sets no zero-length span when nothing matches.
     */
    public static SpannableStringBuilder highlightPinyinMatchTrimmed(String text, String filter) {
    	text = text.trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (!isEmpty(filter)) {
            if (chineseFirst) {
                int startIndex = text.indexOf(filter);
                if (startIndex >= 0) {
                    int endIndex = startIndex + filter.length();
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), startIndex,
                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                int[] pinyinLengths = new int[text.length()];
                String pinyin;
                if (isEmpty(pinyinText)) {
                    // Build the string of pinyin initials and remember each character's pinyin length
                    StringBuilder pinyinBuilder = new StringBuilder();
                    int index = 0;
                    for (int i = 0; i < text.length(); i++) {
                        String py = toPinyin(text.charAt(i));
                        if (py == null) {
                            pinyinBuilder.append(text.substring(i, i + 1));
                            pinyinLengths[index] = 1;
                            index++;
                        } else {
                            pinyinBuilder.append(py.substring(0, 1));
                            pinyinLengths[index] = py.length();
                            index++;
                        }
                    }
                    pinyin = pinyinBuilder.toString().trim();
                } else {
                    pinyin = pinyinText;
                    pinyinLengths = null;
                }

                int startIndex = pinyin.indexOf(filter);
                if (startIndex >= 0) {
                	if (pinyin.indexOf(filter) >= 0) {
                		startIndex = pinyin.indexOf(filter);
                		if (startIndex >= 0) {
                			int endIndex = startIndex + filter.length();
                			builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), startIndex,
                					endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                		}
                	}
                } else {
                    // For a filter such as "zhangs" on "张三", this finds the character whose
                    // reading "zhang" fits the filter, then spans as many characters as the
                    // filter's length uses up in pinyinLengths.
                    if (pinyin.contains(filter.substring(0, 1))) {
                        int matchIndex = 0;
                        int i = 0;
                        while (matchIndex >= 0 && i < pinyin.length()) {
                        	matchIndex = pinyin.indexOf(filter.substring(0, 1), matchIndex);
                        	String py = toPinyin(text.charAt(matchIndex));
                        	if (!isEmpty(py) && (filter.contains(py) || py.contains(filter))) {
                        		break;
                        	}
                        	i++;
                        }
                        startIndex = matchIndex;

                        // Extend the highlight over as many characters as the typed pinyin covers
                        int remaining = filter.length();
                        int endIndex = startIndex;
                        for (int j = startIndex; j < pinyinLengths.length; j++) {
                            endIndex++;
                            remaining -= pinyinLengths[j];
                            if (remaining <= 0) {
                                break;
                            }
                        }
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), startIndex,
                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }
        return builder;
    }
    
    /**
     * Colours only the first occurrence of filter and leaves the builder without spans when there
     * is none; the text is not trimmed.
     */
    public static SpannableStringBuilder highlightSimpleMatch(String text, String filter) {
    	SpannableStringBuilder builder = new SpannableStringBuilder(text);
    	int start = text.indexOf(filter);
    	if (start >= 0) {
    		int end = start + filter.length();
    		builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), start, end,
    				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	return builder;
    }
}
