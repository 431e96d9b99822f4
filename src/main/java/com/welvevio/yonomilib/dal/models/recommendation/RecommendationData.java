/*
 * Holds one recommendation as parsed by Jackson from its JSON keys and passed through an Android
 * Parcel, together with its action, condition and event entries and a RecommendationUi.
 * getDescription builds a sentence from the distinct descriptions of those entries through
 * getGeneratedDescription, which calls three joiners and capitalize; it falls back to the stored
 * description only when all three yield nothing. writeToParcel and the Parcel constructor must
 * touch the fields in the same order, with lastUpdated sent as a long. The no-argument constructor
 * starts the three entry lists empty, while the group ID list starts null.
 */
package com.welvevio.yonomilib.dal.models.recommendation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.welvevio.yonomilib.dal.models.RecommendationUi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RecommendationData implements Parcelable {

    @JsonProperty("_id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("title")
    private String title;

    @JsonProperty("description")
    private String description;

    @JsonProperty("tags")
    private String tags;

    @JsonProperty("order")
    private int order;

    @JsonProperty("authored_by_image_uri")
    private String authoredByImageUrl;

    @JsonProperty("authored_by_label")
    private String authoredByLabel;

    /**
     * Defaults to "welvevio" when the JSON has no such key; showSponsorLayout is false for that
     * value.
     */
    @JsonProperty("authored_by_id")
    private String authoredByID = "welvevio";

    /**
     * Read and written as UTC text with milliseconds and a literal Z rather than as a number, so
     * incoming values must match this pattern to parse.
     */
    @JsonFormat(locale = "##default", shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", timezone = "UTC")
    @JsonProperty("last_updated")
    private Date lastUpdated;

    @JsonProperty("visible")
    private boolean visible;

    @JsonProperty("require_event")
    private boolean requiresEvent;

    @JsonProperty("recommendationgroup_ids")
    private ArrayList<String> recommendationGroupIDs;

    @JsonProperty("actionsData")
    private ArrayList<RecommendationActionData> recommendationActionDatas;

    @JsonProperty("conditionsData")
    private ArrayList<RecommendationConditionData> recommendationConditionDatas;

    @JsonProperty("eventsData")
    private ArrayList<RecommendationEventData> recommendationEventDatas;

    @JsonProperty("ui")
    private RecommendationUi recommendationUi;


    public RecommendationData() {

        super();

        // Starting these lists empty lets hasData and the description joiners run on a fresh
        // object; recommendationGroupIDs and recommendationUi are left null.
        recommendationActionDatas = new ArrayList<>();
        recommendationConditionDatas = new ArrayList<>();
        recommendationEventDatas = new ArrayList<>();
    }

    /* Private functions */

    private String capitalize(String str) {

        // Upper-cases only the first character, so "turn on" becomes "Turn on"; an empty string is
        // returned as is and the rest is left untouched.
        if (str.length() == 0)
            return str;
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    /**
     * Joins the distinct, non-empty action descriptions in first-seen order into one phrase; the
     * action list is read with no null check, so it must be non-null here.
     */
    private String getActionDescription() {

        String description = "";
        List<String> descriptions = new ArrayList<>();

        // Filter duplicates
        for (RecommendationActionData recommendationActionData : recommendationActionDatas) {

            String val = recommendationActionData.getDescription();
            if (val != null && !val.isEmpty() && !descriptions.contains(val))
                descriptions.add(val);
        }

        // Two items are joined with a space and "and ", three or more with commas and a final "and
        // ": ["Turn on", "Dim"] gives "Turn on and Dim", ["A", "B", "C"] gives "A, B, and C", and
        // a single item is returned alone.
        int itemCount = descriptions.size(), index = 0;
        for (String val : descriptions) {

            if (!description.isEmpty())
                description += (itemCount > 2 ? ", " : " ");
            // The index > 0 test keeps a lone item from being prefixed with "and ".
            if (index > 0 && index == itemCount - 1)
                description += "and ";
            description += val;

            index++;
        }
        return description;
    }

    /**
     * Joins the distinct, non-empty condition descriptions with ", and ", so ["Light is off",
     * "Door open"] gives "Light is off, and Door open"; like the action list, this list must be
     * non-null.
     */
    private String getConditionDescription() {

        String description = "";
        List<String> descriptions = new ArrayList<>();

        for (RecommendationConditionData recommendationConditionData : recommendationConditionDatas) {

            String val = recommendationConditionData.getDescription();
            if (val != null && !val.isEmpty() && !descriptions.contains(val))
                descriptions.add(val);
        }

        for (String val : descriptions) {

            if (!description.isEmpty())
                description += ", and ";
            description += val;
        }
        return description;
    }

    private String getEventDescription() {

        String description = "";
        // A null event list yields an empty phrase, which getGeneratedDescription treats as having
        // no event.
        if (recommendationEventDatas == null)
            return description;

        List<String> descriptions = new ArrayList<>();
        for (RecommendationEventData recommendationEventData : recommendationEventDatas) {

            String val = recommendationEventData.getDescription();
            if (val != null && !val.isEmpty() && !descriptions.contains(val))
                descriptions.add(recommendationEventData.getDescription());
        }

        // Events are alternatives joined with ", or ": ["Motion", "Door opens"] gives "Motion, or
        // Door opens".
        for (String val : descriptions) {

            if (!description.isEmpty())
                description += ", or ";
            description += val;
        }
        return description;
    }

    /**
     * Builds "When <events> while <conditions>, then <actions>" and drops each part whose phrase
     * is empty. With no event, the action phrase is capitalized and placed first, so action "turn
     * on" with condition "Light is off" gives "Turn on while Light is off". With all three phrases
     * empty it returns an empty string.
     */
    public String getGeneratedDescription() {

        String event = getEventDescription();
        String action = getActionDescription();
        String condition = getConditionDescription();

        String description = "";
        if (!event.isEmpty())
            description += "When " + event;
        if (!condition.isEmpty())
            description += " while " + condition;
        if (!action.isEmpty()) {
            // ", then" only reads right after a "When" clause; without one, the action leads the
            // sentence instead.
            if (!event.isEmpty())
                description += ", then " + action;
            else
                description = capitalize(action) + description;
        }
        return description;
    }

    /* Accessors */

    public String getAuthoredByID() {

        return authoredByID;
    }

    public String getAuthoredByImageUrl() {

        return authoredByImageUrl;
    }

    public String getAuthoredByLabel() {

        return authoredByLabel;
    }

    public String getDescription() {

        String generatedDescription = getGeneratedDescription();

        // The generated text wins whenever any entry has a description; the stored description
        // field is returned only when all three phrases are empty, and it may be null.
        return generatedDescription.isEmpty() ? description : generatedDescription;
    }

    public String getId() {

        return id;
    }

    public Date getLastUpdated() {

        return lastUpdated;
    }

    public String getName() {

        return name;
    }

    public int getOrder() {

        return order;
    }

    public ArrayList<RecommendationActionData> getRecommendationActionDatas() {

        return recommendationActionDatas;
    }

    public ArrayList<RecommendationConditionData> getRecommendationConditionDatas() {

        return recommendationConditionDatas;
    }

    public ArrayList<RecommendationEventData> getRecommendationEventDatas() {

        return recommendationEventDatas;
    }

    public ArrayList<String> getRecommendationGroupIDs() {

        return recommendationGroupIDs;
    }

    public RecommendationUi getRecommendationUi() {

        return recommendationUi;
    }

    public String getTags() {

        return tags;
    }

    public String getTitle() {

        return title;
    }

    public boolean hasData() {

        // Only action entries count, so a recommendation with conditions or events but no actions
        // reports no data.
        return !recommendationActionDatas.isEmpty();
    }

    public boolean isRequiresEvent() {

        return requiresEvent;
    }

    public boolean isVisible() {

        return visible;
    }

    public void setAuthoredByID(String recommendedByID) {

        this.authoredByID = recommendedByID;
    }

    public void setAuthoredByImageUrl(String recommendedByImageUrl) {

        this.authoredByImageUrl = recommendedByImageUrl;
    }

    public void setAuthoredByLabel(String recommendedByLabel) {

        this.authoredByLabel = recommendedByLabel;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public void setId(String id) {

        this.id = id;
    }

    public void setLastUpdated(Date lastUpdated) {

        this.lastUpdated = lastUpdated;
    }

    public void setName(String name) {

        this.name = name;
    }

    public void setOrder(int order) {

        this.order = order;
    }

    public void setRecommendationActionDatas(ArrayList<RecommendationActionData> recommendationActionDatas) {

        this.recommendationActionDatas = recommendationActionDatas;
    }

    public void setRecommendationConditionDatas(ArrayList<RecommendationConditionData> recommendationConditionDatas) {

        this.recommendationConditionDatas = recommendationConditionDatas;
    }

    public void setRecommendationEventDatas(ArrayList<RecommendationEventData> recommendationEventDatas) {

        this.recommendationEventDatas = recommendationEventDatas;
    }

    public void setRecommendationGroupIDs(ArrayList<String> recommendationGroupIDs) {

        this.recommendationGroupIDs = recommendationGroupIDs;
    }

    public void setRecommendationUi(RecommendationUi ui) {

        this.recommendationUi = ui;
    }

    public void setRequiresEvent(boolean requiresEvent) {

        this.requiresEvent = requiresEvent;
    }

    public void setTags(String tags) {

        this.tags = tags;
    }

    public void setTitle(String title) {

        this.title = title;
    }

    public void setVisible(boolean visible) {

        this.visible = visible;
    }

    public Boolean showSponsorLayout() {

        // Compared without case, so "Welvevio" also hides the sponsor layout; a null or empty ID
        // hides it too.
        return authoredByID != null && !authoredByID.isEmpty() && !authoredByID.equalsIgnoreCase("welvevio");
    }

    /* Parcelable */

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.tags);
        dest.writeInt(this.order);
        dest.writeString(this.authoredByImageUrl);
        dest.writeString(this.authoredByLabel);
        dest.writeString(this.authoredByID);
        // A null date is written as -1, which the Parcel constructor turns back into null.
        dest.writeLong(this.lastUpdated != null ? this.lastUpdated.getTime() : -1);
        dest.writeByte((byte) (this.visible ? 1 : 0));
        dest.writeByte((byte) (this.requiresEvent ? 1 : 0));
        // The group ID list and the three typed lists keep null as null through the parcel, rather
        // than becoming empty.
        dest.writeStringList(this.recommendationGroupIDs);
        dest.writeTypedList(this.recommendationActionDatas);
        dest.writeTypedList(this.recommendationConditionDatas);
        dest.writeTypedList(this.recommendationEventDatas);
        // A null ui is written as null and read back as null.
        dest.writeParcelable(this.recommendationUi, flags);
    }

    protected RecommendationData(Parcel in) {

        // Every read below mirrors writeToParcel one for one, so a new field must be added at the
        // same place in both.
        this.id = in.readString();
        this.name = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.tags = in.readString();
        this.order = in.readInt();
        this.authoredByImageUrl = in.readString();
        this.authoredByLabel = in.readString();
        // Overwrites the "welvevio" default with whatever was written, null included.
        this.authoredByID = in.readString();
        long tmpLastUpdated = in.readLong();
        this.lastUpdated = tmpLastUpdated == -1 ? null : new Date(tmpLastUpdated);
        this.visible = in.readByte() != 0;
        this.requiresEvent = in.readByte() != 0;
        this.recommendationGroupIDs = in.createStringArrayList();
        // Each typed list is rebuilt by the CREATOR of its element class.
        this.recommendationActionDatas = in.createTypedArrayList(RecommendationActionData.CREATOR);
        this.recommendationConditionDatas = in.createTypedArrayList(RecommendationConditionData.CREATOR);
        this.recommendationEventDatas = in.createTypedArrayList(RecommendationEventData.CREATOR);
        this.recommendationUi = in.readParcelable(RecommendationUi.class.getClassLoader());
    }

    public static final Creator<RecommendationData> CREATOR = new Creator<RecommendationData>() {

        @Override
        public RecommendationData createFromParcel(Parcel source) {

            return new RecommendationData(source);
        }

        @Override
        public RecommendationData[] newArray(int size) {

            return new RecommendationData[size];
        }
    };
}
