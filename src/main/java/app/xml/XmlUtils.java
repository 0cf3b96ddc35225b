/*
 * Static helpers for checking XmlPullParser start tags and attributes, appending values to a
 * StringBuilder, and decoding three- and four-byte UTF-8 sequences into chars. The helpers are
 * independent, except that both decoders use isMalformedUtf8Continuation to check trailing bytes.
 */
package app.xml;

import android.text.TextUtils;

import com.lorrivel.R;
import com.google.android.gms.internal.ads.ie2;
import com.google.android.gms.internal.ads.jr;
import com.google.android.gms.internal.ads.t42;
import com.google.android.gms.internal.ads.u90;
import com.google.android.gms.internal.ads.v90;
import com.google.android.gms.internal.ads.w02;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public class XmlUtils {

    public static final int[] recyclerViewAttributes = {
            android.R.attr.orientation, android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability, R.attr.fastScrollEnabled,
            R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable,
            R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable, R.attr.layoutManager,
            R.attr.reverseLayout, R.attr.spanCount,
            R.attr.stackFromEnd
    };

    public static boolean isStartTagNamed(XmlPullParser parser, String name)
            throws XmlPullParserException {
        // && stops before getName() unless the current event is START_TAG, where the parser
        // reports a tag name.
        return parser.getEventType() ==
                XmlPullParser.START_TAG && parser
                .getName().equals(name);
    }

    public static String findAttributeValue(XmlPullParser parser, String name) {
        // Exact, case-sensitive match on the attribute name; the first match wins, and null means
        // the attribute is absent.
        for (int i = 0; i < parser
                .getAttributeCount(); i++) {
            if (parser.getAttributeName(i).equals(name))
                return parser.getAttributeValue(i);
        }
        return null;
    }

    public static void throwNullReceiver() {
        // Intrinsics.checkNotNullParameter throws on the null value, so this method never returns
        // normally.
        Intrinsics.checkNotNullParameter(null, "<this>");
        throw null;
    }

    public static final void appendValue(StringBuilder $this$append, Object value, Function1 converter) throws IOException {
        CharSequence charSequence;
        // A converter's result must be a CharSequence or the cast fails. Without a converter, a
        // Character is appended as a char and other non-CharSequence objects via String.valueOf. A
        // null value reaches append as a null CharSequence, which StringBuilder writes as "null".
        if (converter != null) {
            value = converter.invoke(value);
            charSequence = (CharSequence) value;
        } else if (value == null ? false : !(value instanceof CharSequence)) {
            if (value instanceof Character) {
                $this$append.append(((Character) value).charValue());
                return;
            }
            value = String.valueOf(value);
            charSequence = (CharSequence) value;
        } else {
            charSequence = (CharSequence) value;
        }
        $this$append.append(charSequence);
        return;
    }

    public static void decodeUtf8ThreeBytes(byte b1, byte b2, byte b3, char[] dst, int offset) throws ie2 {
        if (isMalformedUtf8Continuation(b2)) {
            throw ie2.b();
        }
        // A first byte of -32 needs a second byte of at least -96, and a first byte of -19 needs
        // one below -96; any other pair only needs valid trailing bytes.
        if (b1 == -32) {
            if (b2 < -96) {
                throw ie2.b();
            }
        } else if (b1 == -19 && b2 >= -96) {
            throw ie2.b();
        }
        if (isMalformedUtf8Continuation(b3)) {
            throw ie2.b();
        }
        // E.g. bytes -30, -126, -84: low 4 bits 2, then 6 bits 2 and 44, giving (2<<12)|(2<<6)|44
        // = 8364.
        dst[offset] = (char) (((b1 & 15) << 12) | ((b2 & 63) << 6) | (b3 & 63));
    }

    public static void decodeUtf8FourBytes(byte b1, byte b2, byte b3, byte b4, char[] dst, int offset) throws ie2 {
        // E.g. bytes -16, -97, -104, -128 pass, since the shifted test gives 0+15 and 15>>30 is 0.
        // They decode to 31<<12 | 24<<6 = 128512, which is written as two chars:
        // (128512>>>10)+55232 = 55357 and (128512&1023)+56320 = 56832.
        if (isMalformedUtf8Continuation(b2) || (((b1 << 28) + (b2 + 112)) >> 30) != 0 || isMalformedUtf8Continuation(b3) || isMalformedUtf8Continuation(b4)) {
            throw ie2.b();
        }
        int codePoint = (((b1 & 7) << 18) | ((b2 & 63) << 12) | ((b3 & 63) << 6) | (b4 & 63));
        dst[offset] = (char) ((codePoint >>> 10) + 55232);
        dst[offset + 1] = (char) ((codePoint & 1023) + 56320);
    }

    public static boolean isMalformedUtf8Continuation(byte b) {
        // Signed bytes from -128 to -65 pass; anything from -64 up, including every non-negative
        // byte, counts as malformed.
        return b > -65;
    }

    public static void notifyWithString(w02 divManager, final String fontName) {
        t42.J(divManager, new v90(0, fontName), u90.f);
    }

    public static void addNonEmptyString(ArrayList arrayList, jr source) {
        // The cast requires d() to return a String or null; null and "" are both skipped.
        String str = (String) source.d();
        if (!TextUtils.isEmpty(str)) {
            arrayList.add(str);
        }
    }
}
