/*
 * An immutable Wire protobuf message with eleven optional fields on tags 1 to 11 (seven strings
 * and four int32 values), plus the bytes of any fields it did not recognise. Its ADAPTER decodes
 * by filling one ObjectRef holder per field through a per-tag callback and then calling the main
 * constructor. It encodes by writing the fields in tag order followed by the kept unknown bytes.
 * encodedSize mirrors encode field by field, so a change to one must be made to the other. equals,
 * hashCode and toString all treat null as an absent field.
 */
package app.config2;

import com.squareup.wire.FieldEncoding;
import kotlin.jvm.internal.Intrinsics;
import androidx.activity.i_2;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref.ObjectRef;
import okio.ByteString;
import java.util.ArrayList;

public final class SystemCondition extends Message {
    /**
     * The adapter uses LENGTH_DELIMITED encoding, so when this message is nested in another it is
     * written as a length-prefixed byte block.
     */
    public static final ProtoAdapter<SystemCondition> ADAPTER = new ProtoAdapter(FieldEncoding.LENGTH_DELIMITED, SystemCondition.class) {

        @Override // ProtoAdapter
        public Object decode(ProtoReader reader) {
            Intrinsics.checkNotNullParameter(reader, "reader");
            // Each holder starts at null, and whatever element it holds after i_2.g returns
            // becomes the constructor argument, so a field that was never set stays null in the
            // result.
            ObjectRef <String >packageName = new ObjectRef();
            packageName.element = null;
            ObjectRef<Integer> versionCode = new ObjectRef();
            versionCode.element = null;
            ObjectRef<String> buildNumber = new ObjectRef();
            buildNumber.element = null;
            ObjectRef<String> channelId = new ObjectRef();
            channelId.element = null;
            ObjectRef<String> platformBrand = new ObjectRef();
            platformBrand.element = null;
            ObjectRef<String> osVersion = new ObjectRef();
            osVersion.element = null;
            ObjectRef<Integer> androidVersion = new ObjectRef();
            androidVersion.element = null;
            ObjectRef<String> model = new ObjectRef();
            model.element = null;
            ObjectRef<String> regionCode = new ObjectRef();
            regionCode.element = null;
            ObjectRef<Integer> adgModel = new ObjectRef();
            adgModel.element = null;
            ObjectRef<Integer> preview = new ObjectRef();
            preview.element = null;
            // The holders go to MultiFieldReader in this exact order; because all ObjectRef
            // arguments share one raw type, the compiler cannot catch two of them being swapped.
            MultiFieldReader fieldReader = new MultiFieldReader(packageName,
                    reader, versionCode, buildNumber, channelId, platformBrand,
                    osVersion, androidVersion, model, regionCode, adgModel,
                    preview);
            // i_2.g receives the reader and the callback and returns the ByteString kept as
            // unknown fields; the holders are read only after it returns.
            ByteString unknownFields = i_2.g(reader, fieldReader);
            return new SystemCondition(packageName.element, versionCode.element,
                    buildNumber.element, channelId.element, platformBrand.element,
                    osVersion.element, androidVersion.element, model.element,
                    regionCode.element, adgModel.element,
                    preview.element, unknownFields);
        }

        // Writes tags 1 to 11 in ascending order; Wire's encodeWithTag writes nothing for a null
        // value, so absent fields take no space.
        @Override // ProtoAdapter
        public void encode(ProtoWriter writer, Object value) throws java.io.IOException {
            // The value arrives as Object because the adapter is raw-typed; passing anything but a
            // SystemCondition throws ClassCastException.
            SystemCondition systemCondition = (SystemCondition) value;
            Intrinsics.checkNotNullParameter(writer, "writer");
            Intrinsics.checkNotNullParameter(systemCondition, "value");
            ProtoAdapter<String> str = ProtoAdapter.STRING;
            str.encodeWithTag(writer, 1, systemCondition.packageName);
            ProtoAdapter<Integer> i32 = ProtoAdapter.INT32;
            i32.encodeWithTag(writer, 2, systemCondition.versionCode);
            str.encodeWithTag(writer, 3, systemCondition.buildNumber);
            str.encodeWithTag(writer, 4, systemCondition.channelId);
            str.encodeWithTag(writer, 5, systemCondition.platformBrand);
            str.encodeWithTag(writer, 6, systemCondition.platformOsVersion);
            i32.encodeWithTag(writer, 7, systemCondition.platformAndroidVersion);
            str.encodeWithTag(writer, 8, systemCondition.model);
            str.encodeWithTag(writer, 9, systemCondition.regionCode);
            i32.encodeWithTag(writer, 10, systemCondition.adgModel);
            i32.encodeWithTag(writer, 11, systemCondition.preview);
            // The unknown bytes are written raw after the known fields, so a field kept as unknown
            // comes back after all known tags on re-encoding, whatever its position in the input.
            writer.writeBytes(systemCondition.unknownFields());
        }

        // Adds the tagged size of each field to a running total, then the unknown bytes, matching
        // what encode writes. For example, packageName "ab" costs 4 bytes (1 key, 1 length, 2
        // characters) and versionCode 5 costs 2 (1 key, 1 varint). A message with just those two
        // and no unknown fields therefore sizes to 6.
        @Override // ProtoAdapter
        public int encodedSize(Object value) {
            SystemCondition systemCondition = (SystemCondition) value;
            Intrinsics.checkNotNullParameter(systemCondition, "value");
            ProtoAdapter<String> str = ProtoAdapter.STRING;
            int encodedSizeWithTag = str.encodedSizeWithTag(1, systemCondition.packageName);
            ProtoAdapter<Integer> i32 = ProtoAdapter.INT32;
            int encodedSizeWithTag2 = i32.encodedSizeWithTag(2, systemCondition.versionCode) + encodedSizeWithTag;
            int encodedSizeWithTag3 = str.encodedSizeWithTag(3, systemCondition.buildNumber) + encodedSizeWithTag2;
            int encodedSizeWithTag4 = str.encodedSizeWithTag(4, systemCondition.channelId) + encodedSizeWithTag3;
            int encodedSizeWithTag5 = str.encodedSizeWithTag(5, systemCondition.platformBrand) + encodedSizeWithTag4;
            int encodedSizeWithTag6 = str.encodedSizeWithTag(6, systemCondition.platformOsVersion) + encodedSizeWithTag5;
            int encodedSizeWithTag7 = i32.encodedSizeWithTag(7, systemCondition.platformAndroidVersion) + encodedSizeWithTag6;
            int encodedSizeWithTag8 = str.encodedSizeWithTag(8, systemCondition.model) + encodedSizeWithTag7;
            int encodedSizeWithTag9 = str.encodedSizeWithTag(9, systemCondition.regionCode) + encodedSizeWithTag8;
            int encodedSizeWithTag10 = i32.encodedSizeWithTag(10, systemCondition.adgModel) + encodedSizeWithTag9;
            int encodedSizeWithTag11 = i32.encodedSizeWithTag(11, systemCondition.preview) + encodedSizeWithTag10;
            ByteString unknownFields = systemCondition.unknownFields();
            Intrinsics.checkNotNullExpressionValue(unknownFields, "value.unknownFields()");
            return unknownFields.size() + encodedSizeWithTag11;
        }

        // Returns a copy with every field kept and the unknown fields dropped, so redacting
        // removes only the bytes from unrecognised tags.
        @Override
        public Object redact(Object obj) {
            SystemCondition value = (SystemCondition) obj;
            return new SystemCondition(value.packageName, value.versionCode, value.buildNumber, value.channelId, value.platformBrand, value.platformOsVersion, value.platformAndroidVersion, value.model, value.regionCode, value.adgModel, value.preview, ByteString.EMPTY);
        }
    };

    /**
     * All eleven fields are nullable; null means absent, both after decoding and when encoding.
     */
    public final String buildNumber;
    public final String channelId;
    public final Integer platformAndroidVersion;
    public final String model;
    public final String platformBrand;

    public final String regionCode;
    public final Integer versionCode;
    public final String packageName;
    public final String platformOsVersion;
    public final Integer adgModel;
    public final Integer preview;

    /**
     * 4095 is 2^12 - 1, so all twelve mask bits are set: every field becomes null and
     * unknownFields becomes ByteString.EMPTY, which the main constructor requires to be non-null.
     */
    public SystemCondition() {
        this(null, null, null, null, null, null, null,
                null, null, null, null, null, 4095);
    }

    /**
     * The main constructor: unknownFields must be non-null while every field may be null; ADAPTER
     * is passed to the superclass so the message can encode itself.
     */
    public SystemCondition(String packageName, Integer versionCode, String buildNumber,
                           String channelId, String platformBrand, String platformOsVersion,
                           Integer platformAndroidVersion, String model, String regionCode,
                           Integer adgModel,
                           Integer preview, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        Intrinsics.checkNotNullParameter(unknownFields, "unknownFields");
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.buildNumber = buildNumber;
        this.channelId = channelId;

        this.platformBrand = platformBrand;
        this.platformOsVersion = platformOsVersion;
        this.platformAndroidVersion = platformAndroidVersion;
        this.model = model;
        this.regionCode = regionCode;

        this.adgModel = adgModel;
        this.preview = preview;
    }

    /**
     * Any call to newBuilder throws AssertionError, so a copy with changed values must go through
     * a constructor.
     */
    @Override // Message: builders are not generated
    public Message.Builder newBuilder() {
        throw new AssertionError("Builders are not generated");
    }

    /**
     * Bit n of mask (1, 2, 4 … 2048) replaces the n-th argument with its default. For example,
     * mask = 6 nulls versionCode and buildNumber and keeps the other arguments.
     */
    public SystemCondition(String packageName, Integer versionCode, String buildNumber,
                           String channelId, String platformBrand, String platformOsVersion,
                           Integer platformAndroidVersion, String model, String regionCode, Integer adgModel,
                           Integer preview, ByteString unknownFields, int mask) {
        // Field arguments default to null and unknownFields to ByteString.EMPTY; for example mask
        // = 2049 clears packageName and the unknown bytes.
        this((mask & 1) != 0 ? null : packageName, (mask & 2) != 0 ? null : versionCode,
                (mask & 4) != 0 ? null : buildNumber, (mask & 8) != 0 ? null : channelId,
                (mask & 16) != 0 ? null : platformBrand,
                (mask & 32) != 0 ? null : platformOsVersion, (mask & 64) != 0 ? null : platformAndroidVersion,
                (mask & 128) != 0 ? null : model, (mask & 256) != 0 ? null : regionCode,
                (mask & 512) != 0 ? null : adgModel,
                (mask & 1024) != 0 ? null : preview,
                (mask & 2048) != 0 ? ByteString.EMPTY : unknownFields);
    }

    public final static class SystemConditionBuilder  {

    }

    /**
     * Two messages are equal when their unknown bytes and all eleven fields match, compared
     * null-safely by Intrinsics.areEqual.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // An object of another type, or null, fails instanceof and gives false.
        if (!(obj instanceof SystemCondition)) {
            return false;
        }
        ByteString unknownFields = unknownFields();
        SystemCondition systemCondition = (SystemCondition) obj;
        // The chain of negated checks yields false at the first mismatch and true only when no
        // field differs.
        return !Intrinsics.areEqual(unknownFields, systemCondition.unknownFields()) || !Intrinsics.areEqual(this.packageName, systemCondition.packageName) || !Intrinsics.areEqual(this.versionCode, systemCondition.versionCode) || !Intrinsics.areEqual(this.buildNumber, systemCondition.buildNumber) || !Intrinsics.areEqual(this.channelId, systemCondition.channelId) || !Intrinsics.areEqual(this.platformBrand, systemCondition.platformBrand) || !Intrinsics.areEqual(this.platformOsVersion, systemCondition.platformOsVersion) || !Intrinsics.areEqual(this.platformAndroidVersion, systemCondition.platformAndroidVersion) || !Intrinsics.areEqual(this.model, systemCondition.model) || !Intrinsics.areEqual(this.regionCode, systemCondition.regionCode) || !Intrinsics.areEqual(this.adgModel, systemCondition.adgModel) || !Intrinsics.areEqual(this.preview, systemCondition.preview) ? false : true;
    }
    /**
     * Caches the result in the inherited hashCode field, where 0 means not yet computed; a hash
     * that really is 0, as for a message with every field null, is recomputed on each call.
     */
    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int i2 = 0;
            // Each step adds a field's hash (0 for null) and multiplies by 37, and the last field,
            // preview, is added without a multiply. For example, adgModel = 1 alone gives 37 and
            // preview = 1 alone gives 1. Unknown bytes are left out, which still keeps equal
            // messages hashing equally.
            int hashCode = (this.packageName != null ? this.packageName.hashCode() : 0) * 37;
            Integer num = this.versionCode;
            int hashCode2 = (hashCode + (num != null ? num.hashCode() : 0)) * 37;
            String str = this.buildNumber;
            int i3 = (hashCode2 + (str != null ? str.hashCode() : 0)) * 37;
            String str2 = this.channelId;
            int hashCode3 = (i3 + (str2 != null ? str2.hashCode() : 0)) * 37;
            String str3 = this.platformBrand;
            int hashCode4 = (hashCode3 + (str3 != null ? str3.hashCode() : 0)) * 37;
            String str4 = this.platformOsVersion;
            int hashCode5 = (hashCode4 + (str4 != null ? str4.hashCode() : 0)) * 37;
            Integer num2 = this.platformAndroidVersion;
            int hashCode6 = (hashCode5 + (num2 != null ? num2.hashCode() : 0)) * 37;
            String str5 = this.model;
            int i4 = (hashCode6 + (str5 != null ? str5.hashCode() : 0)) * 37;
            String str6 = this.regionCode;
            int hashCode7 = (i4 + (str6 != null ? str6.hashCode() : 0)) * 37;
            Integer num3 = this.adgModel;
            int i5 = (hashCode7 + (num3 != null ? num3.hashCode() : 0)) * 37;
            Integer num4 = this.preview;
            if (num4 != null) {
                i2 = num4.hashCode();
            }
            int i6 = i5 + i2;
            this.hashCode = i6;
            return i6;
        }
        return i;
    }

    /**
     * Lists only non-null fields, labelled with their snake_case proto names, in tag order.
     */
    @Override
    public String toString() {
        ArrayList arrayList = new ArrayList();
        if (this.packageName != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("package_name=");
            sb.append(this.packageName);
            arrayList.add(sb.toString());
        }
        if (this.versionCode != null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("version_code=");
            sb2.append(this.versionCode);
            arrayList.add(sb2.toString());
        }
        if (this.buildNumber != null) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append("build_number=");
            sb3.append(this.buildNumber);
            arrayList.add(sb3.toString());
        }
        if (this.channelId != null) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append("channel_id=");
            sb4.append(this.channelId);
            arrayList.add(sb4.toString());
        }
        if (this.platformBrand != null) {
            StringBuilder sb5 = new StringBuilder();
            sb5.append("platform_brand=");
            sb5.append(this.platformBrand);
            arrayList.add(sb5.toString());
        }
        if (this.platformOsVersion != null) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append("platform_os_version=");
            sb6.append(this.platformOsVersion);
            arrayList.add(sb6.toString());
        }
        if (this.platformAndroidVersion != null) {
            StringBuilder sb7 = new StringBuilder();
            sb7.append("platform_android_version=");
            sb7.append(this.platformAndroidVersion);
            arrayList.add(sb7.toString());
        }
        if (this.model != null) {
            StringBuilder sb8 = new StringBuilder();
            sb8.append("model=");
            sb8.append(this.model);
            arrayList.add(sb8.toString());
        }
        if (this.regionCode != null) {
            StringBuilder sb9 = new StringBuilder();
            sb9.append("region_code=");
            sb9.append(this.regionCode);
            arrayList.add(sb9.toString());
        }
        if (this.adgModel != null) {
            StringBuilder sb10 = new StringBuilder();
            sb10.append("adg_model=");
            sb10.append(this.adgModel);
            arrayList.add(sb10.toString());
        }
        if (this.preview != null) {
            StringBuilder sb11 = new StringBuilder();
            sb11.append("preview=");
            sb11.append(this.preview);
            arrayList.add(sb11.toString());
        }
        // Joins with ", " inside the braces with no length limit (-1); for example packageName "a"
        // and versionCode 3 give SystemCondition{package_name=a, version_code=3}, and no fields
        // give SystemCondition{}.
        return CollectionsKt.joinToString(arrayList, ", ", "SystemCondition{", "}", -1, "...", null);
    }

}
