/*
 * A request body that carries a single topic name, serialized by Gson under the JSON key
 * topicName.
 */
package app.rest.request;

import com.google.gson.annotations.SerializedName;

public class TopicsRequest {

    @SerializedName("topicName")
    public String topicName;

    public TopicsRequest(String topicName) {
        this.topicName = topicName;
    }
}
