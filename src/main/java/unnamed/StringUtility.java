package unnamed;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import java.util.regex.Pattern;

final public class StringUtility {
    private static boolean chineseFirst = false;
    private static String pinyinText = "";
    private static int[] pinyinCache;

    public static boolean isMobileNumber(String number) {
        Pattern pattern = Pattern.compile("(\\+86)?1[3458]\\d{9}");
        return pattern.matcher(number).matches();
    }

    private static String removeCountryCode(String number) {
        if (number.startsWith("+86")) {
            return number.substring(3);
        } else {
            return number;
        }
    }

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
        
        if (result.startsWith("0") && result.length() > 1) {
            result = result.substring(1);
        }
        return result;
    }

    public static String formatNumber(String numberString) {
        return getDigits(numberString);
    }

    public static boolean isEmpty(String text) {
        if (text == null || text.length() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    private static String toPinyin(char chineseCharacter) {
        String[] result = null;
        OutputFormat format = new OutputFormat();
        String pinyin;
        format.toneType = ToneType.WITHOUT_TONE;
        try {
        	result = PinyinConverter.toPinyinArray(chineseCharacter, format);
        } catch (FormatException e) {
            e.printStackTrace();
        }
        if (result != null) {
            pinyin = result[0];
        } else {
        	pinyin = null;
        }

        return pinyin;
    }

    public static String toPinyinString(String chineseString) {
        StringBuilder builder = new StringBuilder();
        OutputFormat format = new OutputFormat();
        format.toneType = ToneType.WITHOUT_TONE;
        format.vCharType = VCharType.WITH_V;
        for (int i = 0; i < chineseString.length(); i++) {
            char ch = chineseString.charAt(i);
            if (ch <= 255) {
                builder.append(ch);
                continue;
            }
            String[] pinyinArray = null;
            String pinyinStr = null;
            try {
                pinyinArray = PinyinConverter.toPinyinArray(ch, format);
            } catch (FormatException e) {
                Log.e("MyStringUtility", "Chinese2PinyinError");
            } catch (NullPointerException ex) {
			}
            if (pinyinArray != null) {
            	pinyinStr = pinyinArray[0];
            }
            if (pinyinStr != null) {
                builder.append(pinyinStr);
            }
        }
        
        return builder.toString();
    }

    public static void detectChineseFirst(String text) {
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

    public static SpannableStringBuilder highlightPinyinMatch(String text, String fs) {
        text = text.trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), 0, 0,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!isEmpty(fs)) {
            if (chineseFirst) {
                int startIndex = text.indexOf(fs);
                if (startIndex >= 0) {
                    int endIndex = startIndex + fs.length();
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), startIndex,
                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                int[] cache = new int[text.length()];
                String pinyin;
                if (isEmpty(pinyinText)) {
                    // Build the string of pinyin initials and remember each character's pinyin length
                    StringBuilder pinyinBuilder = new StringBuilder();
                    int index = 0;
                    for (int i = 0; i < text.length(); i++) {
                        String py = toPinyin(text.charAt(i));
                        if (py == null) {
                            pinyinBuilder.append(text.substring(i, i + 1));
                            cache[index] = 1;
                            index++;
                        } else {
                            pinyinBuilder.append(py.substring(0, 1));
                            cache[index] = py.length();
                            index++;
                        }
                    }
                    pinyin = pinyinBuilder.toString().trim();
                } else {
                    pinyin = pinyinText;
                    cache = null;
                }

                int startIndex = pinyin.indexOf(fs);
                if (startIndex >= 0) {
                    if (startIndex >= 0) {
                        int endIndex = startIndex + fs.length();
                        builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), startIndex,
                            endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    if (pinyin.contains(fs.substring(0, 1))) {
                        int tpIndex = 0;
                        int i = 0;
                        while (tpIndex >= 0 && i < pinyin.length()) {
                        	tpIndex = pinyin.indexOf(fs.substring(0, 1), tpIndex);
                        	String py = toPinyin(text.charAt(tpIndex));
                        	if (!isEmpty(py) && (fs.contains(py) || py.contains(fs))) {
                        		break;
                        	}
                        	i++;
                        }
                        startIndex = tpIndex;

                        // Extend the highlight over as many characters as the typed pinyin covers
                        int remaining = fs.length();
                        int endIndex = startIndex;
                        for (int i1 = startIndex; i1 < cache.length; i1++) {
                            endIndex++;
                            remaining -= cache[i1];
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
    
    public static SpannableStringBuilder highlightMatch(String text, String fs) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf(fs);
        if (start >= 0) {
            int end = start + fs.length();
            builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), 0, 0,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
    
    public static SpannableStringBuilder highlightPinyinMatchTrimmed(String text, String fs) {
    	text = text.trim();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (!isEmpty(fs)) {
            if (chineseFirst) {
                int startIndex = text.indexOf(fs);
                if (startIndex >= 0) {
                    int endIndex = startIndex + fs.length();
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), startIndex,
                        endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                int[] cache = new int[text.length()];
                String pinyin;
                if (isEmpty(pinyinText)) {
                    // Build the string of pinyin initials and remember each character's pinyin length
                    StringBuilder pinyinBuilder = new StringBuilder();
                    int index = 0;
                    for (int i = 0; i < text.length(); i++) {
                        String py = toPinyin(text.charAt(i));
                        if (py == null) {
                            pinyinBuilder.append(text.substring(i, i + 1));
                            cache[index] = 1;
                            index++;
                        } else {
                            pinyinBuilder.append(py.substring(0, 1));
                            cache[index] = py.length();
                            index++;
                        }
                    }
                    pinyin = pinyinBuilder.toString().trim();
                } else {
                    pinyin = pinyinText;
                    cache = null;
                }

                int startIndex = pinyin.indexOf(fs);
                if (startIndex >= 0) {
                	if (pinyin.indexOf(fs) >= 0) {
                		startIndex = pinyin.indexOf(fs);
                		if (startIndex >= 0) {
                			int endIndex = startIndex + fs.length();
                			builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), startIndex,
                					endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                		}
                	}
                } else {
                    if (pinyin.contains(fs.substring(0, 1))) {
                        int tpIndex = 0;
                        int i = 0;
                        while (tpIndex >= 0 && i < pinyin.length()) {
                        	tpIndex = pinyin.indexOf(fs.substring(0, 1), tpIndex);
                        	String py = toPinyin(text.charAt(tpIndex));
                        	if (!isEmpty(py) && (fs.contains(py) || py.contains(fs))) {
                        		break;
                        	}
                        	i++;
                        }
                        startIndex = tpIndex;

                        // Extend the highlight over as many characters as the typed pinyin covers
                        int remaining = fs.length();
                        int endIndex = startIndex;
                        for (int i1 = startIndex; i1 < cache.length; i1++) {
                            endIndex++;
                            remaining -= cache[i1];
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
    
    public static SpannableStringBuilder highlightSimpleMatch(String text, String fs) {
    	SpannableStringBuilder builder = new SpannableStringBuilder(text);
    	int start = text.indexOf(fs);
    	if (start >= 0) {
    		int end = start + fs.length();
    		builder.setSpan(new ForegroundColorSpan(Color.rgb(255, 119, 0)), start, end,
    				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    	}
    	return builder;
    }
}
