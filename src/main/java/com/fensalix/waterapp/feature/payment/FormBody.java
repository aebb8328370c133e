/*
 * Holds name and value pairs for a request body sent as application/x-www-form-urlencoded, built
 * through FormBuilder. The builder runs each name and value through tp2.a with a fixed character
 * set and its charset, and build hands both lists to the FormBody constructor. a() and a(js2) both
 * go through writeOrCountBytes. The first lays the pairs out in a scratch buffer only to measure
 * them, and the second writes them to the sink, so the measured length and the written bytes come
 * from the same loop.
 */
package com.fensalix.waterapp.feature.payment;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class FormBody extends bq2 {
    public static final vp2 CONTENT_TYPE;

    static {
        CONTENT_TYPE = vp2.a("application/x-www-form-urlencoded");
    }

    public final List<String> encodedNames;
    /**
     * Read by the same index as encodedNames, whose size alone sets the count, so the two lists
     * must have equal length.
     */
    public final List<String> encodedValues;


    @Override
    public long a() {
        return this.writeOrCountBytes((js2) null, true);
    }

    @Override
    public vp2 b() {
        return CONTENT_TYPE;
    }

    @Override
    public void a(js2 sink) throws IOException {
        this.writeOrCountBytes(sink, false);
    }

    public String encodedName(int index) {
        return this.encodedNames.get(index);
    }

    public String decodedName(int index) {
        return tp2.a(this.encodedName(index), true);
    }

    public String encodedValue(int index) {
        return this.encodedValues.get(index);
    }

    public String decodedValue(int index) {
        return tp2.a(this.encodedValue(index), true);
    }

    public int size() {
        return this.encodedNames.size();
    }

    // Writes the form to the sink, or only counts its bytes when countBytes is set.
    public final long writeOrCountBytes(js2 sink, boolean countBytes) {
        // In counting mode sink is never touched and may be null, as a() passes it; in writing
        // mode it must be non-null.
        is2 buffer = null;
        if (countBytes) {
            buffer = new is2();
        } else {
            buffer = sink.o();
        }

        int count = this.encodedNames.size();

        for (int i = 0; i < count; ++i) {
            if (i > 0) {
                // Byte 38 goes before every pair but the first, and byte 61 between each name and
                // value. Two pairs give name, 61, value, 38, name, 61, value, and an empty form
                // writes nothing.
                buffer.writeByte_2(38);
            }

            buffer.a_5(this.encodedNames.get(i));
            buffer.writeByte_2(61);
            buffer.a_5(this.encodedValues.get(i));
        }

        long byteCount = 0L;
        if (countBytes) {
            byteCount = buffer.h();
            buffer.a();
        }

        // Writing mode always returns 0; only counting mode reports a length.
        return byteCount;
    }

    public static final class FormBuilder {
        public final Charset charset;
        public final List<String> encodedNames;
        public final List<String> encodedValues;

        public  FormBuilder(Charset charset) {
            this.charset = charset;
            this.encodedNames = new ArrayList<>();
            this.encodedValues = new ArrayList<>();
        }

        public FormBuilder add(String name, String value) {
            if (name == null) {
                throw new NullPointerException("name == null");
            } else if (value == null) {
                throw new NullPointerException("value == null");
            } else {
                this.encodedNames.add(tp2.a(name, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, this.charset));
                this.encodedValues.add(tp2.a(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~", false, false, true, true, this.charset));
                return this;
            }
        }

        public FormBuilder addEncoded(String name, String value) {
            if (name == null) {
                throw new NullPointerException("name == null");
            } else if (value == null) {
                throw new NullPointerException("value == null");
            } else {
                // Differs from add only in the third argument to tp2.a, which is true instead of
                // false.
                this.encodedNames.add(tp2.a(name, " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, true, this.charset));
                this.encodedValues.add(tp2.a(value, " \"':;<=>@[]^`{}|/\\?#&!$(),~", true, false, true, true, this.charset));
                return this;
            }
        }

        public FormBody build() {
            return new FormBody(this.encodedNames, this.encodedValues);
        }

        public  FormBuilder() {
            // Passes a null charset on to every tp2.a call the builder makes.
            this((Charset)null);
        }


    }

    public FormBody(List<String> encodedNames, List<String> encodedValues) {
        this.encodedNames = jq2.a(encodedNames);
        this.encodedValues = jq2.a(encodedValues);
    }



}
