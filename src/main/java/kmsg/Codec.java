/*
 * Converts between typed tag values and the Java types String, short, int, long, float and byte[],
 * using a dictionary that maps each tag id to its KTagType. The getTag overloads look up the id's
 * type through dictTagType, coerce the given value to that type and build the tag with the shared
 * KTagFactory. The getString, getUInt8, getUInt16, getUInt32, getFloat and getBytes readers go the
 * other way, switching on the tag's own type. Multi-byte values are packed big-endian, and floats
 * travel as their IEEE 754 bit pattern. The dictionary is a static field set by the constructor,
 * so every Codec uses the one most recently passed in.
 */
package kmsg;

import com.kses.kmsg.kourier.KourierDictDef;
import com.kses.kmsg.kourier.KourierTagDef;
import kmsg.KTag.KTagType;

import java.util.Arrays;
import java.util.List;

public class Codec {

  /**
   * Static, so it is shared by all Codec instances; each constructor call replaces it, and every
   * lookup in dictTagType reads it.
   */
  static KourierDictDef dict;
  static KTagFactory factory = new KTagFactory();

  /**
   * Overwrites the shared dictionary, which also changes tag-type lookups for Codec objects built
   * earlier.
   */
  public Codec(KourierDictDef ldict) {
    dict = ldict;
  }

  /**
   * Builds a tag of the dictionary type with a fixed starting value: the empty string, -1 for the
   * three integer types, NaN for float and a null array for bytes. An id absent from the
   * dictionary resolves to KT_NULL and gives a value-less tag; a type the switch doesn't name
   * leaves the result null.
   */
  public KTag getTag(short tagID) {
    KTag tag = null;
    KTagType tag_type = dictTagType(tagID);
    switch (tag_type) {
      case KT_NULL: {
        tag = factory.createKTag(tagID);
        break;
      }
      case KT_STRING: {
        String s = "";
        tag = factory.createKTag(tagID, s);
        break;
      }
      case KT_UINT32: {
        long lval = -1L;
        tag = factory.createKTag(tagID, lval);
        break;
      }
      case KT_UINT16: {
        int ival = -1;
        tag = factory.createKTag(tagID, ival);
        break;
      }
      case KT_UINT8: {
        short sval = -1;
        tag = factory.createKTag(tagID, sval);
        break;
      }
      case KT_FLOAT: {
        float fval = Float.NaN;
        tag = factory.createKTag(tagID, fval);
        break;
      }
      case KT_BYTES: {
        byte[] bval = null;
        tag = factory.createKTag(tagID, bval);
        break;
      }
      default: {
        break;
      }
    }
    return tag;
  }

  /**
   * Parses the text into the tag's type, so text the parse method rejects throws
   * NumberFormatException, e.g. "abc" for a KT_UINT16 id. For KT_BYTES the string's bytes in the
   * platform default charset are stored, which getString does not reverse: "AB" becomes {65, 66}
   * and reads back as "[65, 66]".
   */
  public KTag getTag(short tagID, String value) {
    KTag tag = null;
    KTagType tag_type = dictTagType(tagID);
    switch (tag_type) {
      case KT_NULL: {
        tag = factory.createKTag(tagID);
        break;
      }
      case KT_STRING: {
        tag = factory.createKTag(tagID, value);
        break;
      }
      case KT_UINT32: {
        long lval = Long.parseLong(value);
        tag = factory.createKTag(tagID, lval);
        break;
      }
      case KT_UINT16: {
        int ival = Integer.parseInt(value);
        tag = factory.createKTag(tagID, ival);
        break;
      }
      case KT_UINT8: {
        // Short.parseShort limits KT_UINT8 text to -32768..32767, so "40000" throws.
        short sval = Short.parseShort(value);
        tag = factory.createKTag(tagID, sval);
        break;
      }
      case KT_FLOAT: {
        float fval = Float.parseFloat(value);
        tag = factory.createKTag(tagID, fval);
        break;
      }
      case KT_BYTES: {
        byte[] bval = value.getBytes();
        tag = factory.createKTag(tagID, bval);
        break;
      }
      default: {
        break;
      }
    }
    return tag;
  }

  /**
   * Widens the short to the target type; the casts to long, int and float keep the sign, so -1
   * stays -1.
   */
  public KTag getTag(short tagID, short value) {
    KTag tag = null;
    KTagType tag_type = dictTagType(tagID);

    switch (tag_type) {
      case KT_NULL: {
        tag = factory.createKTag(tagID);
        break;
      }
      case KT_STRING: {
        String sval = Short.toString(value);
        tag = factory.createKTag(tagID, sval);
        break;
      }
      case KT_UINT32: {
        tag = factory.createKTag(tagID, (long) value);
        break;
      }
      case KT_UINT16: {
        tag = factory.createKTag(tagID, (int) value);
        break;
      }
      case KT_UINT8: {
        tag = factory.createKTag(tagID, value);
        break;
      }
      case KT_FLOAT: {
        tag = factory.createKTag(tagID, (float) value);
        break;
      }
      case KT_BYTES: {
        // Two bytes, high byte first: 0x1234 gives {0x12, 0x34}, and -1 gives {0xFF, 0xFF}.
        byte[] bval = new byte[2];
        bval[0] = (byte) ((value >> 8) & 0xFF);
        bval[1] = (byte) (value & 0xFF);
        tag = factory.createKTag(tagID, bval);
        break;
      }
      default: {
        break;
      }
    }
    return tag;
  }

  public KTag getTag(short tagID, int value) {
    KTag tag = null;
    KTagType tag_type = dictTagType(tagID);

    switch (tag_type) {
      case KT_NULL: {
        tag = factory.createKTag(tagID);
        break;
      }
      case KT_STRING: {
        String sval = Integer.toString(value);
        tag = factory.createKTag(tagID, sval);
        break;
      }
      case KT_UINT32: {
        tag = factory.createKTag(tagID, (long) value);
        break;
      }
      case KT_UINT16: {
        tag = factory.createKTag(tagID, value);
        break;
      }
      case KT_UINT8: {
        // The cast keeps the low 16 bits: 70000 becomes 4464 (70000 - 65536).
        tag = factory.createKTag(tagID, (short) value);
        break;
      }
      case KT_FLOAT: {
        tag = factory.createKTag(tagID, (float) value);
        break;
      }
      case KT_BYTES: {
        // Four bytes, big-endian, the layout that getUInt32 and the KT_UINT32 case of
        // getTag(short, byte[]) read back: 256 gives {0, 0, 1, 0}.
        byte[] bval = new byte[4];
        bval[0] = (byte) ((value >> 24) & 0xFF);
        bval[1] = (byte) ((value >> 16) & 0xFF);
        bval[2] = (byte) ((value >> 8) & 0xFF);
        bval[3] = (byte) (value & 0xFF);
        tag = factory.createKTag(tagID, bval);
        break;
      }
      default: {
        break;
      }
    }
    return tag;
  }

  public KTag getTag(short tagID, long value) {
    KTag tag = null;
    KTagType tag_type = dictTagType(tagID);

    switch (tag_type) {
      case KT_NULL: {
        tag = factory.createKTag(tagID);
        break;
      }
      case KT_STRING: {
        String sval = Long.toString(value);
        tag = factory.createKTag(tagID, sval);
        break;
      }
      case KT_UINT32: {
        tag = factory.createKTag(tagID, value);
        break;
      }
      case KT_UINT16: {
        // The (int) cast keeps the low 32 bits and (short) the low 16, so 0x100000005L stores 5
        // for KT_UINT16.
        tag = factory.createKTag(tagID, (int) value);
        break;
      }
      case KT_UINT8: {
        tag = factory.createKTag(tagID, (short) value);
        break;
      }
      case KT_FLOAT: {
        tag = factory.createKTag(tagID, (float) value);
        break;
      }
      case KT_BYTES: {
        // Eight bytes, big-endian. Readers of KT_BYTES that take four bytes, such as getUInt32,
        // read the first four, which here hold the high 32 bits: 5L gives {0,0,0,0,0,0,0,5} and
        // reads back as 0.
        byte[] bval = new byte[8];
        bval[0] = (byte) ((value >> 56) & 0xFF);
        bval[1] = (byte) ((value >> 48) & 0xFF);
        bval[2] = (byte) ((value >> 40) & 0xFF);
        bval[3] = (byte) ((value >> 32) & 0xFF);
        bval[4] = (byte) ((value >> 24) & 0xFF);
        bval[5] = (byte) ((value >> 16) & 0xFF);
        bval[6] = (byte) ((value >> 8) & 0xFF);
        bval[7] = (byte) (value & 0xFF);
        tag = factory.createKTag(tagID, bval);
        break;
      }
      default: {
        break;
      }
    }
    return tag;
  }

  public KTag getTag(short tagID, float value) {
    KTag tag = null;
    KTagType tag_type = dictTagType(tagID);

    switch (tag_type) {
      case KT_NULL: {
        tag = factory.createKTag(tagID);
        break;
      }
      case KT_STRING: {
        String sval = Float.toString(value);
        tag = factory.createKTag(tagID, sval);
        break;
      }
      case KT_UINT32: {
        // Casts from float truncate toward zero and NaN becomes 0: 2.9f gives 2, and -2.9f gives
        // -2.
        tag = factory.createKTag(tagID, (long) value);
        break;
      }
      case KT_UINT16: {
        tag = factory.createKTag(tagID, (int) value);
        break;
      }
      case KT_UINT8: {
        // The (short) cast converts to int first, then keeps the low 16 bits, so 70000.5f gives
        // 4464.
        tag = factory.createKTag(tagID, (short) value);
        break;
      }
      case KT_FLOAT: {
        tag = factory.createKTag(tagID, value);
        break;
      }
      case KT_BYTES: {
        byte[] bval = new byte[4];
        // The four bytes hold the IEEE 754 bit pattern, the form that getFloat and the FLOAT case
        // of getTag(short, byte[]) read back.
        int bits = Float.floatToIntBits(value);
        bval[0] = (byte) ((bits >> 24) & 0xFF);
        bval[1] = (byte) ((bits >> 16) & 0xFF);
        bval[2] = (byte) ((bits >> 8) & 0xFF);
        bval[3] = (byte) (bits & 0xFF);
        tag = factory.createKTag(tagID, bval);
        break;
      }
      default: {
        break;
      }
    }
    return tag;
  }

  /**
   * Reads the array as big-endian fields sized by the target type; arrays shorter than that size
   * throw ArrayIndexOutOfBoundsException, and extra trailing bytes are ignored.
   */
  public KTag getTag(short tagID, byte[] value) {
    KTag tag = null;
    KTagType tag_type = dictTagType(tagID);

    switch (tag_type) {
      case KT_NULL: {
        tag = factory.createKTag(tagID);
        break;
      }
      case KT_STRING: {
        // Arrays.toString gives the decimal list form, e.g. {1, -1} becomes "[1, -1]", not decoded
        // text.
        String sval = Arrays.toString(value);
        tag = factory.createKTag(tagID, sval);
        break;
      }
      case KT_UINT32: {
        // Each byte is masked with 0xFF before shifting so negative bytes don't sign-extend: {0,
        // 0, 1, 0} gives 256, and four 0xFF bytes give 4294967295.
        long lval
                = ((long) (value[0] & 0xFF) << 24) |
                  ((long) (value[1] & 0xFF) << 16) |
                  ((long) (value[2] & 0xFF)<< 8) |
                  ((long) value[3] & 0xFF);
        tag = factory.createKTag(tagID, lval);
        break;
      }
      case KT_UINT16: {
        int ival = (((value[0] & 0xFF) << 8) | (value[1] & 0xFF));
        tag = factory.createKTag(tagID, ival);
        break;
      }
      case KT_UINT8: {
        short shval;
        // Only the first byte is read, unsigned, so {0xFF} and {0xFF, 0x00} both give 255.
        shval = (short)(value[0] & 0xFF);
        tag = factory.createKTag(tagID, shval);
        break;
      }
      case KT_FLOAT: {
        long flval
                = ((long) (value[0] & 0xFF) << 24) |
                  ((long) (value[1] & 0xFF) << 16) |
                  ((long) (value[2] & 0xFF)<< 8) |
                  ((long) value[3] & 0xFF);
        // The (int) cast keeps the low 32 bits assembled above, which are the float's bit pattern;
        // {0x3F, 0x80, 0, 0} gives 1.0f.
        float fval = Float.intBitsToFloat((int)flval);
        tag = factory.createKTag(tagID, fval);
        break;
      }
      case KT_BYTES: {
        // The array is passed on as given, with no length check.
        tag = factory.createKTag(tagID, value);
        break;
      }

      default: {
        break;
      }
    }
    return tag;
  }

  /**
   * The int overloads cast the id to short, keeping its low 16 bits, so 40000 is looked up as
   * -25536.
   */
  public KTag getTag(int tagID) {
    return getTag((short) tagID);
  }

  public KTag getTag(int tagID, String value) {
    return getTag((short) tagID, value);
  }

  public KTag getTag(int tagID, short value) {
    return getTag((short) tagID, value);
  }

  public KTag getTag(int tagID, int value) {
    return getTag((short) tagID, value);
  }

  public KTag getTag(int tagID, long value) {
    return getTag((short) tagID, value);
  }

  public KTag getTag(int tagID, float value) {
    return getTag((short) tagID, value);
  }

  public KTag getTag(int tagID, byte[] value) {
    return getTag((short) tagID, value);
  }

  /**
   * Renders any tag as text; a type not tested here, such as KT_NULL, gives the empty string.
   */
  public String getString(KTag tag) {
    KTagType type = tag.getTagType();
    String data = "";
    if (type == KTagType.KT_STRING) {
      String tagValue = ((KTagString) tag).getValue();
      data = tagValue;
    } else if (type == KTagType.KT_UINT8) {
      short tagValue = ((KTagUInt8) tag).getValue();
      data = Short.toString(tagValue);
    } else if (type == KTagType.KT_UINT16) {
      int tagValue = ((KTagUInt16) tag).getValue();
      data = Integer.toString(tagValue);
    } else if (type == KTagType.KT_UINT32) {
      long tagValue = ((KTagUInt32) tag).getValue();
      data = Long.toString(tagValue);
    } else if (type == KTagType.KT_FLOAT) {
      float tagValue = ((KTagFloat) tag).getValue();
      data = Float.toString(tagValue);
    } else if (type == KTagType.KT_BYTES) {
      byte[] tagValue = ((KTagBytes) tag).getValue();
      data = Arrays.toString(tagValue);
    }
    return data;
  }

  /**
   * Returns 0 for a tag whose type no branch matches. Wider values are cast to short, keeping the
   * low 16 bits, and floats truncate toward zero.
   */
  public short getUInt8(KTag tag) {
    KTagType type = tag.getTagType();
    short data = 0;
    if (type == KTagType.KT_STRING) {
      String tagValue = ((KTagString) tag).getValue();
      data = Short.parseShort(tagValue);
    } else if (type == KTagType.KT_UINT8) {
      short tagValue = ((KTagUInt8) tag).getValue();
      data = tagValue;
    } else if (type == KTagType.KT_UINT16) {
      int tagValue = ((KTagUInt16) tag).getValue();
      data = (short) tagValue;
    } else if (type == KTagType.KT_UINT32) {
      long tagValue = ((KTagUInt32) tag).getValue();
      data = (short) tagValue;
    } else if (type == KTagType.KT_FLOAT) {
      float tagValue = ((KTagFloat) tag).getValue();
      data = (short) tagValue;
    } else if (type == KTagType.KT_BYTES) {
      byte[] tagValue = ((KTagBytes) tag).getValue();
      // Same rule as getTag: the first byte is read, unsigned.
      data = (short)(tagValue[0] & 0xFF);
    }
    return data;
  }

  /**
   * Reads KT_BYTES as two big-endian bytes, so the array needs at least two; {1, 0} gives 256.
   */
  public int getUInt16(KTag tag) {
    KTagType type = tag.getTagType();
    int data = 0;
    if (type == KTagType.KT_STRING) {
      String tagValue = ((KTagString) tag).getValue();
      data = Integer.parseInt(tagValue);
    } else if (type == KTagType.KT_UINT8) {
      short tagValue = ((KTagUInt8) tag).getValue();
      data = tagValue;
    } else if (type == KTagType.KT_UINT16) {
      int tagValue = ((KTagUInt16) tag).getValue();
      data = tagValue;
    } else if (type == KTagType.KT_UINT32) {
      long tagValue = ((KTagUInt32) tag).getValue();
      data = (int) tagValue;
    } else if (type == KTagType.KT_FLOAT) {
      float tagValue = ((KTagFloat) tag).getValue();
      data = (int) tagValue;
    } else if (type == KTagType.KT_BYTES) {
      byte[] tagValue = ((KTagBytes) tag).getValue();
      data =
        ((tagValue[0] & 0xFF) << 8)
          | (tagValue[1] & 0xFF);
    }
    return data;
  }

  /**
   * Floats truncate toward zero; KT_BYTES is read as four big-endian unsigned bytes and needs at
   * least four.
   */
  public long getUInt32(KTag tag) {
    KTagType type = tag.getTagType();
    long data = 0;
    if (type == KTagType.KT_STRING) {
      String tagValue = ((KTagString) tag).getValue();
      data = Long.parseLong(tagValue);
    } else if (type == KTagType.KT_UINT8) {
      short tagValue = ((KTagUInt8) tag).getValue();
      data = tagValue;
    } else if (type == KTagType.KT_UINT16) {
      int tagValue = ((KTagUInt16) tag).getValue();
      data = tagValue;
    } else if (type == KTagType.KT_UINT32) {
      long tagValue = ((KTagUInt32) tag).getValue();
      data = tagValue;
    } else if (type == KTagType.KT_FLOAT) {
      float tagValue = ((KTagFloat) tag).getValue();
      data = (long) tagValue;
    } else if (type == KTagType.KT_BYTES) {
      byte[] tagValue = ((KTagBytes) tag).getValue();
      data =
        ((long) (tagValue[0] & 0xFF) << 24) |
          ((long) (tagValue[1] & 0xFF) << 16) |
          ((long) (tagValue[2] & 0xFF) << 8) |
          ((long) tagValue[3] & 0xFF);
    }
    return data;
  }

  /**
   * Numeric types are converted by value, but KT_BYTES is reinterpreted as a bit pattern, so a
   * UINT32 tag of 1 gives 1.0 while bytes {0,0,0,1} give the smallest positive subnormal float.
   * Values past 2^24 may round: 16777217 gives 16777216.0.
   */
  public float getFloat(KTag tag) {
    KTagType type = tag.getTagType();
    float data = 0;
    if (type == KTagType.KT_STRING) {
      String tagValue = ((KTagString) tag).getValue();
      data = Float.parseFloat(tagValue);
    } else if (type == KTagType.KT_UINT8) {
      short tagValue = ((KTagUInt8) tag).getValue();
      data = tagValue;
    } else if (type == KTagType.KT_UINT16) {
      int tagValue = ((KTagUInt16) tag).getValue();
      data = tagValue;
    } else if (type == KTagType.KT_UINT32) {
      long tagValue = ((KTagUInt32) tag).getValue();
      data = tagValue;
    } else if (type == KTagType.KT_FLOAT) {
      float tagValue = ((KTagFloat) tag).getValue();
      data = tagValue;
    } else if (type == KTagType.KT_BYTES) {
      byte[] tagValue = ((KTagBytes) tag).getValue();
      long ldata =
        ((long) (tagValue[0] & 0xFF) << 24 |
          ((long) (tagValue[1] & 0xFF) << 16) |
          ((long) (tagValue[2] & 0xFF) << 8) |
          ((long) tagValue[3] & 0xFF));
      data = Float.intBitsToFloat((int) ldata);
    }
    return data;
  }

  /**
   * Unmatched types such as KT_NULL give an empty array.
   */
  public byte[] getBytes(KTag tag) {
    KTagType type = tag.getTagType();
    byte[] data = {};
    if (type == KTagType.KT_STRING) {
      String tagValue = ((KTagString) tag).getValue();
      // The platform default charset decides these bytes.
      data = tagValue.getBytes();
    } else if (type == KTagType.KT_UINT8) {
      short tagValue = ((KTagUInt8) tag).getValue();

      // Output widths follow the tag type, the widths that getUInt8, getUInt16, getUInt32 and
      // getFloat read: UINT8 gives 1 byte, UINT16 gives 2, and UINT32 and FLOAT give 4.
      data = new byte[1];
      data[0] = (byte) (tagValue & 0xFF);
    } else if (type == KTagType.KT_UINT16) {
      int tagValue = ((KTagUInt16) tag).getValue();

      data = new byte[2];
      data[0] = (byte) ((tagValue >> 8) & 0xFF);
      data[1] = (byte) (tagValue & 0xFF);
    } else if (type == KTagType.KT_UINT32) {
      long tagValue = ((KTagUInt32) tag).getValue();

      data = new byte[4];
      data[0] = (byte) ((tagValue >> 24) & 0xFF);
      data[1] = (byte) ((tagValue >> 16) & 0xFF);
      data[2] = (byte) ((tagValue >> 8) & 0xFF);
      data[3] = (byte) (tagValue & 0xFF);
    } else if (type == KTagType.KT_FLOAT) {
      float tagValue = ((KTagFloat) tag).getValue();

      // The IEEE 754 bits, the same encoding that getTag(short, float) uses for KT_BYTES.
      int ltagValue = Float.floatToIntBits(tagValue);
      data = new byte[4];
      data[0] = (byte) ((ltagValue >> 24) & 0xFF);
      data[1] = (byte) ((ltagValue >> 16) & 0xFF);
      data[2] = (byte) ((ltagValue >> 8) & 0xFF);
      data[3] = (byte) (ltagValue & 0xFF);
    } else if (type == KTagType.KT_BYTES) {
      byte[] tagValue = ((KTagBytes) tag).getValue();
      // No new array is made here; the caller receives whatever getValue returns.
      data = tagValue;
    }
    return data;
  }

  /**
   * Scans the dictionary's tag definitions in order and returns the type of the first whose id
   * matches; an id not found yields KT_NULL. The loop bound comes from getTagCount rather than the
   * list size. Each call prints the result to standard output.
   */
  KTagType dictTagType(short tagID) {
    KTagType tag_type = KTagType.KT_NULL;
    int dict_tag_len = dict.getTagCount();
    List<KourierTagDef> dict_tags = dict.getTagDefinitions();
    for (int ctr = 0; ctr < dict_tag_len; ctr++) {
      if (dict_tags.get(ctr).getTagId() == tagID) {
        tag_type = dict_tags.get(ctr).getTagType();
        break;
      }
    }
    System.out.println("Tag type found in dictionary: " + tag_type);
    return tag_type;
  }

  KTagType dictTagType(int tagID) {
    // Applies the same 16-bit narrowing as the int getTag overloads.
    return dictTagType((short) tagID);
  }
}
