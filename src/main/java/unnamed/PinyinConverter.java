package unnamed;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音，交给 pinyin4j 处理
 */
final class PinyinConverter {

    /**
     * Every reading of the character in the given format, e.g. '张' gives {"zhang"} without tone.
     * A character that is not Chinese gives null. A tone mark with v or u: throws FormatException.
     */
    static String[] toPinyinArray(char ch, OutputFormat format) throws FormatException {
        HanyuPinyinOutputFormat hanyuFormat = new HanyuPinyinOutputFormat();

        if (format.toneType == ToneType.WITHOUT_TONE) {
            hanyuFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        } else if (format.toneType == ToneType.WITH_TONE_MARK) {
            hanyuFormat.setToneType(HanyuPinyinToneType.WITH_TONE_MARK);
        } else {
            hanyuFormat.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
        }

        if (format.vCharType == VCharType.WITH_V) {
            hanyuFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
        } else if (format.vCharType == VCharType.WITH_U_UNICODE) {
            hanyuFormat.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
        } else {
            hanyuFormat.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
        }

        if (format.caseType == CaseFormat.UPPERCASE) {
            hanyuFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        } else {
            hanyuFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        }

        String[] readings;
        try {
            readings = PinyinHelper.toHanyuPinyinStringArray(ch, hanyuFormat);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            throw new FormatException(e.getMessage());
        }
        // pinyin4j 2.5.1 answers an empty array where the callers expect null
        return (readings == null || readings.length == 0) ? null : readings;
    }
}
