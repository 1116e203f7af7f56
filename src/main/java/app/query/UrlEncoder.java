/*
 * Percent-encodes query names and values byte by byte and joins pairs into an ampersand-separated
 * query string. buildQuery encodes each pair through encodeComponent, which uses the form-safe
 * character set and turns spaces into plus signs.
 */
package app.query;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.BitSet;
import java.util.List;

public class UrlEncoder {

    private static final Charset utf8 = StandardCharsets.UTF_8;
    private static final BitSet uriSafeChars;
    private static final BitSet formSafeChars;

    static {
        // Both sets are indexed by byte value 0 to 255 and built once when the class loads.
        uriSafeChars = new BitSet(256);
        for (int i = 'a'; i <= 'z'; i++) {
            uriSafeChars.set(i);
        }
        for (int i = 'A'; i <= 'Z'; i++) {
            uriSafeChars.set(i);
        }
        for (int i = '0'; i <= '9'; i++) {
            uriSafeChars.set(i);
        }
        uriSafeChars.set('_');
        uriSafeChars.set('-');
        uriSafeChars.set('.');
        uriSafeChars.set('*');
        // Form encoding keeps only the unreserved set above; the URI set adds a few more marks
        formSafeChars = new BitSet(256);
        // The copy is taken before the marks below are set, so formSafeChars holds only letters,
        // digits and _ - . *
        formSafeChars.or(uriSafeChars);
        uriSafeChars.set('!');
        uriSafeChars.set('~');
        uriSafeChars.set('\'');
        uriSafeChars.set('(');
        uriSafeChars.set(')');
    }

    private static String encodeComponent(String in, String encoding) {
        if (in == null) {
            return null;
        }
        // A null charset name selects UTF-8; an unknown name makes Charset.forName throw.
        Charset charset = (encoding != null ? Charset.forName(encoding) : utf8);
        return percentEncode(in, charset, formSafeChars, true);
    }

    public static String buildQuery(final List<RequestParams.ParamPair> params, final String contentCharset) {
        final StringBuilder result = new StringBuilder();
        for (final RequestParams.ParamPair pair : params) {
            final String encodedName = encodeComponent(pair.name, contentCharset);
            final String encodedValue = encodeComponent(pair.value, contentCharset);
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(encodedName);
            // A null value writes the bare name with no equals sign.
            if (encodedValue != null) {
                result.append("=");
                result.append(encodedValue);
            }
        }
        return result.toString();
    }

    private static String percentEncode(String in, Charset charset, BitSet safeChars, boolean usePlusForSpace) {
        if (in == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        ByteBuffer buf = charset.encode(in);
        while (buf.hasRemaining()) {
            // Masking turns the signed byte into 0 to 255, so a byte of -61 becomes 195 (0xC3).
            int b = buf.get() & 0XFF;
            if (safeChars.get(b)) {
                out.append((char) b);
            } else if (usePlusForSpace && (b == ' ')) {
                out.append('+');
            } else {
                out.append('%');
                // Example: "a b/é" in UTF-8 becomes a+b%2F%C3%A9; forDigit gives lowercase
                // letters, so they are upper-cased.
                char hex1 = Character.toUpperCase(Character.forDigit(b >> 4 & 0XF, 16));
                char hex2 = Character.toUpperCase(Character.forDigit(b & 0XF, 16));
                out.append(hex1);
                out.append(hex2);
            }
        }
        return out.toString();
    }

}
