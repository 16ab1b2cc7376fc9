package unnamed;

import java.util.Vector;

public final class TagParser {

  private static int searchPos = 0;

  /**
   * @param tagName String
   * @param source String
   * @return String
   */
  public static String extractTag(String tagName, String source) {
    return findTag(tagName, source, true);
  }

  /**
   * @param tagName String
   * @param source String
   * @param isFirstMatch boolean
   * @return String
   */
  private static String findTag(String tagName, String source, boolean isFirstMatch) {
    String value = null;

    String startTag = "<" + tagName + ">";
    String endTag = "</" + tagName + ">";

    if (isFirstMatch) {
      searchPos = 0;
    }
    int start = source.indexOf(startTag, searchPos);
    int stop = source.indexOf(endTag, searchPos);
    if (start != -1 && stop != -1) {
      value = source.substring(start + startTag.length(), stop);
      searchPos = stop + endTag.length();
    }

    if (TextUtils.containsArabic(value)) {
      value = TextUtils.shapeArabic(value);
    }

    return value;
  }

  /**
   * @param tagName String
   * @param source String
   * @return Vector
   */
  public static Vector extractAllTags(String tagName, String source) {
    Vector values = new Vector(0, 2);
    String value = findTag(tagName, source, true);
    while (value != null) {
      values.addElement(value);
      value = findTag(tagName, source, false);
    }
    return values;
  }
}
