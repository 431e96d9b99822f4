/*
 * Writes a UpnpUpdate as a flat JSON object holding user_id and device_id, plus at most one extra
 * field whose name is the request key and whose value is the request value.
 */
package com.welvevio.yonomilib.dal.jsonSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.welvevio.yonomilib.dal.models.UpnpUpdate;

import java.io.IOException;

public class UpnpSerializer extends JsonSerializer<UpnpUpdate> {

    @Override
    public void serialize(UpnpUpdate update, JsonGenerator gen, SerializerProvider provider) throws IOException {

        gen.writeStartObject();
        gen.writeStringField("user_id", update.getUserID());
        gen.writeStringField("device_id", update.getDeviceID());
        // The extra field is written only when key and value are both non-null and non-empty; with
        // key "volume" and value "10" the object gains "volume":"10", otherwise only the two ID
        // fields appear.
        if (update.getRequestKey() != null && !update.getRequestKey().isEmpty() && update.getRequestValue() != null && !update.getRequestValue().isEmpty()) {
            gen.writeObjectField(update.getRequestKey(), update.getRequestValue());
        }
        gen.writeEndObject();
    }
}
