/*
 * Builds a check-update request for a list of config items, sends it over HTTP and returns the
 * decoded response. requestConfig merges the device match conditions, optionally overridden per
 * flag, into a SystemCondition. It encodes the request as protobuf, gzips it, Base64-encodes the
 * bytes and appends them to the URL as the body query parameter. The response is decoded only for
 * HTTP 200 with a non-null body. Other codes, I/O errors, decode errors and timeouts are logged,
 * and the caller gets a placeholder response carrying the HTTP code or -1.
 */
package app.cloudconfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeoutException;

import app.config2.CheckUpdateConfigItem;
import app.config2.CheckUpdateConfigRequest;
import app.config2.CheckUpdateConfigResponse;
import app.config2.SystemCondition;
import app.environment.MatchConditions;
import base64.Base64Table;
import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import kotlin.jvm.internal.Intrinsics;
import logging.Logger2;
import com.squareup.wire.ProtoAdapter;
import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.GzipSink;
import okio.Okio;
import okio.Sink;
import okio.Timeout;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import com.squareup.wire.ProtoWriter;

public final class ConfigRequester {
    public final HttpClient httpClient;
    public final MatchConditions matchConditions;
    public final Logger2 logger;
    /**
     * Sent both inside the protobuf request and as the cloud_conf_product_id header.
     */
    public final String productId;

    public ConfigRequester(HttpClient httpClient, Logger2 logger, String productId, MatchConditions matchConditions) {
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(matchConditions, "matchConditions");
        this.httpClient = httpClient;
        this.logger = logger;
        this.productId = productId;
        this.matchConditions = matchConditions;
    }

    public final CheckUpdateConfigResponse requestConfig(String checkUpdateUrl, List<CheckUpdateConfigItem> list, int overrideFlags) {
        try {
            Intrinsics.checkNotNullParameter(checkUpdateUrl, "checkUpdateUrl");
            MatchConditions matchConditions = this.matchConditions;
            Integer zero = 0;
            // With flags of 0 or below the configured conditions are used as they are. Otherwise
            // each field goes through resolve with its own index and a fallback of "" or 0.
            if (overrideFlags > 0) {
                String baseCondition = matchConditions.baseCondition;
                String condition9 = matchConditions.resolve(overrideFlags, 9, matchConditions.getCondition9(), "");
                String condition0 = matchConditions.resolve(overrideFlags, 0, matchConditions.condition0, "");
                int condition1 = matchConditions.resolve(overrideFlags, 1, matchConditions.condition1, zero);
                String condition2 = matchConditions.resolve(overrideFlags, 2, matchConditions.condition2, "");
                String condition3 = matchConditions.resolve(overrideFlags, 3, matchConditions.condition3, "");
                String condition4 = matchConditions.resolve(overrideFlags, 4, matchConditions.condition4, "");
                int condition6 = matchConditions.resolve(overrideFlags, 6, matchConditions.condition6, zero);
                String condition5 = matchConditions.resolve(overrideFlags, 5, matchConditions.condition5, "");
                String condition7 = matchConditions.resolve(overrideFlags, 7, matchConditions.condition7, "");
                int condition10 = matchConditions.resolve(overrideFlags, 10, matchConditions.condition10, zero);
                int extraCondition = matchConditions.extraCondition;
                Map<String, String> extraMap = matchConditions.extraMap;
                // Only the local variable is replaced, so this.matchConditions stays unchanged for
                // later calls.
                matchConditions = new MatchConditions(baseCondition, condition9, condition0, condition1, condition2,
                        condition3, condition4, condition6, condition5, condition7, condition10, extraCondition, extraMap);
            }
            String condition9 = matchConditions.getCondition9();
            SystemCondition systemCondition = new SystemCondition(matchConditions.condition0, matchConditions.condition1,
                    matchConditions.condition2, matchConditions.condition3, matchConditions.condition4,
                    matchConditions.condition5, matchConditions.condition6, matchConditions.condition7, condition9,
                    matchConditions.condition10, matchConditions.extraCondition, null, 2048);
            Map<String, String> extraMap = matchConditions.extraMap;
            // The request carries the items to check, the product id, the merged conditions, the
            // extra map and an empty ByteString.
            CheckUpdateConfigRequest checkUpdateConfigRequest = new CheckUpdateConfigRequest(list, this.productId, systemCondition, extraMap, ByteString.EMPTY);
            ProtoAdapter<CheckUpdateConfigRequest> requestAdapter = CheckUpdateConfigRequest.ADAPTER;
            Buffer buffer = new Buffer();
            try {
                if (false) {
                    throw (IOException) null;
                }
                // Encodes into an in-memory okio Buffer, and readByteArray below drains it into a
                // plain array.
                requestAdapter.encode(new ProtoWriter(buffer), checkUpdateConfigRequest);
            } catch (IOException exception) {
                throw new AssertionError(exception);
            }
            byte[] requestBytes = buffer.readByteArray();

            // Pass the serialized request through the wrapping sink into memory
            ByteArrayOutputStream stream = new ByteArrayOutputStream(requestBytes.length);
            byte[] bodyBytes;
            try {
                Sink outputSink = Okio.sink(stream);
                // GzipSink compresses what is written through it. The gzip trailer is written only
                // when the sink is closed, so the bytes are read from the stream after close and
                // not before.
                BufferedSink bufferedSink = Okio.buffer(new GzipSink(outputSink));
                BufferedSink realSink;
                try {
                    realSink = bufferedSink;
                    realSink.write(requestBytes);
                } catch (Throwable throwable) {
                    // On a failed write the sink is still closed to release the stream, and the
                    // original error is rethrown.
                    bufferedSink.close();
                    throw throwable;
                }
                realSink.close();
                bodyBytes = stream.toByteArray();
            } finally {
                stream.close();
            }

            // Base64-encode the body with '=' padding
            int encodedLength = (bodyBytes.length + 2) / 3 * 4;
            // Sized for padded output, for example 10 body bytes give (10 + 2) / 3 * 4 = 16
            // characters.
            byte[] encoded = new byte[encodedLength];
            int inputLength = bodyBytes.length;
            char[] alphabet = Base64Table.ALPHABET;
            // Ends at the last complete 3-byte group, so with 10 bytes the loop covers indices 0
            // to 8 and the tail handles byte 9.
            int fullGroupsEnd = inputLength / 3 * 3;
            int readIndex = 0;
            int writeIndex = 0;
            while (readIndex < fullGroupsEnd) {
                // readIndex is never negative, so chunkEnd is always fullGroupsEnd and the outer
                // loop finishes all full groups in a single pass.
                int chunkEnd = Math.min(readIndex + fullGroupsEnd, fullGroupsEnd);
                int outIndex = writeIndex;
                for (int index = readIndex; index < chunkEnd; index += 3) {
                    // Packs three bytes into 24 bits. The four output characters then take 6 bits
                    // each from the top down, using shifts of 18, 12, 6 and 0.
                    int triple = (bodyBytes[index] & 0xff) << 16 | (bodyBytes[index + 1] & 0xff) << 8 | bodyBytes[index + 2] & 0xff;
                    encoded[outIndex++] = (byte) alphabet[triple >>> 18 & 0x3f];
                    encoded[outIndex++] = (byte) alphabet[triple >>> 12 & 0x3f];
                    encoded[outIndex++] = (byte) alphabet[triple >>> 6 & 0x3f];
                    encoded[outIndex++] = (byte) alphabet[triple & 0x3f];
                }
                int written = (chunkEnd - readIndex) / 3 * 4;
                writeIndex += written;
                if (written == -1 && chunkEnd < inputLength) {
                    throw null;
                }
                readIndex = chunkEnd;
            }
            // One or two bytes remain here, because three would have formed a full group.
            if (readIndex < inputLength) {
                int first = bodyBytes[readIndex] & 0xff;
                encoded[writeIndex++] = (byte) alphabet[first >> 2];
                if (readIndex + 1 == inputLength) {
                    // A single leftover byte fills two characters: its top 6 bits, then its low 2
                    // bits moved to the top of the next group. Two '=' characters follow, so 10
                    // bytes end as 14 + 2 padding = 16 characters.
                    encoded[writeIndex++] = (byte) alphabet[first << 4 & 0x3f];
                    encoded[writeIndex++] = '=';
                    encoded[writeIndex++] = '=';
                } else {
                    int second = bodyBytes[readIndex + 1] & 0xff;
                    // Two leftover bytes fill three characters from their 16 bits, and one '='
                    // follows, so 11 bytes also give 16 characters.
                    encoded[writeIndex++] = (byte) alphabet[first << 4 & 0x3f | second >> 4];
                    encoded[writeIndex++] = (byte) alphabet[second << 2 & 0x3f];
                    encoded[writeIndex++] = '=';
                }
            }
            // With exact sizing, writeIndex already equals encodedLength, so the copy only runs if
            // fewer characters were written.
            if (writeIndex != encodedLength) {
                encoded = Arrays.copyOf(encoded, writeIndex);
            }
            // This String constructor takes each byte as the low 8 bits of a char with a high byte
            // of 0, which fits the ASCII-only Base64 output.
            String encodedBody = new String(encoded, 0, 0, encoded.length);

            // A URL that already has a query gets "&body=…", and any other URL gets "?body=…". A
            // fixed cloudConfigVersion parameter always follows.
            boolean hasQuery = StringsKt.contains(checkUpdateUrl, "?", false);
            String url = new StringBuilder()
                    .append(checkUpdateUrl)
                    .append(hasQuery ? '&' : '?')
                    .append("body=")
                    .append(encodedBody)
                    .append("&cloudConfigVersion=3.3.0")
                    .toString();

            ConcurrentHashMap<String, String> headers = new ConcurrentHashMap<>();
            ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
            ConcurrentHashMap<String, Integer> config = new ConcurrentHashMap<>();

            Intrinsics.checkNotNullParameter(url, "url");
            // Connect and read timeouts of 10000 ms each are passed to the client as entries in
            // the request's config map.
            config.put("OKHTTP_CONNECT_TIME_OUT", Integer.valueOf(10000));
            config.put("OKHTTP_READ_TIME_OUT", Integer.valueOf(10000));
            headers.put("cloud_conf_product_id", checkUpdateConfigRequest.productId != null ? checkUpdateConfigRequest.productId : "");
            if (url.length() == 0) {
                throw new IllegalArgumentException("make sure you have correct url ..., current is null");
            }
            HttpRequest request = new HttpRequest(url, headers, params, config, null);
            HttpResponse response = null;
            StringBuilder messageBuilder;
            try {
                if (false) {
                    throw (TimeoutException) null;
                }
                response = this.httpClient.execute(request);
                // Both a 200 status and a non-null body are required; anything else goes to the
                // error log below.
                if (response.code == 200 && response.body() != null) {
                    ProtoAdapter<CheckUpdateConfigResponse> responseAdapter = CheckUpdateConfigResponse.ADAPTER;
                    byte[] body = response.body();
                    // ProtoAdapter.decode reports malformed bytes as an IOException. That
                    // exception lands in the IOException handler below, so a bad body yields the
                    // placeholder with code 200 and is not thrown.
                    CheckUpdateConfigResponse result = (CheckUpdateConfigResponse) responseAdapter.decode(body != null ? ByteString.of(body) : null);
                    messageBuilder = new StringBuilder();
                    messageBuilder.append("url: ");
                    messageBuilder.append(url);
                    messageBuilder.append(" \n request: ");
                    messageBuilder.append(checkUpdateConfigRequest);
                    messageBuilder.append(" \n response: ");
                    messageBuilder.append(result);
                    // Successful exchanges are logged at info level under the "Request" tag.
                    // Errors go through logRequest at debug level.
                    Logger2.info(this.logger, "Request", String.valueOf(messageBuilder.toString()), null, null, 12);

                    return result;
                } else {
                    messageBuilder = new StringBuilder();
                    messageBuilder.append("url: ");
                    messageBuilder.append(url);
                    messageBuilder.append(" , request: ");
                    messageBuilder.append(checkUpdateConfigRequest);
                    messageBuilder.append(" \n error response: code[");
                    messageBuilder.append(response.code);
                    messageBuilder.append("], reason: ");
                    messageBuilder.append(response.message);
                    messageBuilder.append(", \n header[");
                    messageBuilder.append(response.headers);
                    messageBuilder.append("],\n body:[");
                    byte[] errorBody = response.body();
                    messageBuilder.append(errorBody != null ? new String(errorBody, Charsets.UTF_8) : null);
                    messageBuilder.append("] ");
                    // No return here, so control falls through to the placeholder response built
                    // from this response's code.
                    logRequest(this, messageBuilder.toString(), null, 1);
                }
            } catch (IOException exception) {
                // Reached for network failures and body decode failures. The text is logged, and
                // control then falls through to the placeholder.
                messageBuilder = new StringBuilder();
                messageBuilder.append("url: ");
                messageBuilder.append(request.url);
                messageBuilder.append(" , request: ");
                messageBuilder.append(checkUpdateConfigRequest);
                messageBuilder.append(" \n error :");
                messageBuilder.append(exception);
                messageBuilder.append(' ');
                logRequest(this, messageBuilder.toString(), null, 1);
            } catch (TimeoutException exception) {
                messageBuilder = new StringBuilder();
                messageBuilder.append("url: ");
                messageBuilder.append(request.url);
                messageBuilder.append(" , request: ");
                messageBuilder.append(checkUpdateConfigRequest);
                messageBuilder.append(" \n error :");
                messageBuilder.append(exception);
                messageBuilder.append("  ");
                logRequest(this, messageBuilder.toString(), null, 1);
            }

            // Examples: a 404 reply gives a placeholder with 404, a decode failure gives 200, and
            // an exception before any response gives -1.
            Integer code = response != null ? response.code : -1;
            return new CheckUpdateConfigResponse(code, null, null, null, null, 30);
        } catch (Throwable throwable) {
            // Checked exceptions from encoding or closing streams leave this method unwrapped. The
            // "throw" lets the compiler treat this line as the end of the method.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Bit 1 of mask chooses the tag: a mask of 1 logs under "Request" whatever tag is passed, and
     * a mask of 0 uses the given tag.
     */
    public static void logRequest(ConfigRequester configRequester, Object message, String tag, int mask) {
        String logTag = (mask & 1) != 0 ? "Request" : tag;
        Logger2.debug(configRequester.logger, logTag, String.valueOf(message), null, null, 12);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
