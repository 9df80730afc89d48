/*
 * Holds one happy-hour listing that Jackson builds from JSON and that can be passed between
 * Android components as a Parcelable. Both constructors first set the raw fields and then derive
 * display values from them: the end-time label, the distance label, the joined day names and HTML
 * spans for the address and description. Only raw fields go into a Parcel, and the derived ones
 * are rebuilt on the way back in, so writeToParcel and the Parcel constructor must keep their
 * field lists in the same order. Listings are equal when their unique ids match, and they sort by
 * name without regard to case.
 */
package com.tormetra.android.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fenrario.happyhours.util.DaysHelper;
import com.tormetra.android.api.SearchResult;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Unknown JSON keys are skipped instead of failing the parse, so extra fields in the reply do not
 * break construction.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HappyHour extends SearchResult implements Comparable<HappyHour> {

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nineteen raw fields in a fixed order; the derived labels and spans are left out
     * because the Parcel constructor rebuilds them.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mInfogroupId);
        out.writeString(mUniqueId);
        out.writeString(mTitle);
        out.writeString(mDescription);
        out.writeString(mCompanyDescription);
        out.writeStringList(mDays);
        out.writeString(mStartTime);
        out.writeString(mEndTime);
        out.writeStringList(mImages);
        out.writeString(mAddress);
        out.writeString(mCity);
        out.writeString(mState);
        out.writeString(mStateLabel);
        out.writeString(mZipCode);
        out.writeString(mPhone);
        out.writeString(mUrl);
        out.writeDouble(mLatitude);
        out.writeDouble(mLongitude);
        out.writeDouble(mDistance);
    }

    /**
     * Lets the Android framework rebuild listings, and arrays of them, from a Parcel through the
     * private constructor.
     */
    public static final Parcelable.Creator<HappyHour> CREATOR = new Parcelable.Creator<HappyHour>() {
        public HappyHour createFromParcel(Parcel in) {
            return new HappyHour(in);
        }

        public HappyHour[] newArray(int size) {
            return new HappyHour[size];
        }
    };

    private final int mInfogroupId;
    private final String mUniqueId;
    private final String mTitle;
    private final String mDescription;
    private final String mCompanyDescription;
    private final List<String> mDays;
    private final String mStartTime;
    private final String mEndTime;
    private final List<String> mImages;
    private final String mAddress;
    private final String mCity;
    private final String mState;
    private final String mStateLabel;
    private final String mZipCode;
    private final String mPhone;
    private final String mUrl;
    private final double mLatitude;
    private final double mLongitude;
    private final double mDistance;
    private final String mReadableEndTime;
    private final String mReadableDistance;
    private final String mReadableDays;
    private final Spanned mSpannedAddress;
    private final Spanned mSpannedDescription;

    /**
     * Jackson calls this constructor with each JSON key bound to a parameter; "id" fills the id
     * and "content" fills the description.
     */
    @JsonCreator
    public HappyHour(
            @JsonProperty("id") int infogroupId,
            @JsonProperty("uniqueId") String uniqueId,
            @JsonProperty("title") String title,
            @JsonProperty("content") String description,
            @JsonProperty("companyDescription") String companyDescription,
            @JsonProperty("days") List<String> days,
            @JsonProperty("startTime") String startTime,
            @JsonProperty("endTime") String endTime,
            @JsonProperty("images") List<String> images,
            @JsonProperty("address") String address,
            @JsonProperty("city") String city,
            @JsonProperty("state") String state,
            @JsonProperty("stateLabel") String stateLabel,
            @JsonProperty("zipCode") String zipCode,
            @JsonProperty("phone") String phone,
            @JsonProperty("url") String url,
            @JsonProperty("latitude") double latitude,
            @JsonProperty("longitude") double longitude,
            @JsonProperty("distance") double distance) {
        mInfogroupId = infogroupId;
        mUniqueId = uniqueId;
        mTitle = title;
        mDescription = description;
        mCompanyDescription = companyDescription;
        mDays = days;
        mStartTime = startTime;
        mEndTime = endTime;
        mImages = images;
        mAddress = address;
        mCity = city;
        mState = state;
        mStateLabel = stateLabel;
        mZipCode = zipCode;
        mPhone = phone;
        mUrl = url;
        mLatitude = latitude;
        mLongitude = longitude;
        mDistance = distance;
        // The derived values are built last because each builder reads fields set above; moving
        // these lines up would make them see null or zero instead of the real values.
        mReadableEndTime = buildReadableEndTime();
        mReadableDistance = buildReadableDistance();
        mReadableDays = buildReadableDays();
        // Joins the address parts into two HTML lines, e.g. "12 Main St<br>Springfield, IL 62701",
        // so the span shows the street on one line and city, state and zip on the next.
        mSpannedAddress = Html.fromHtml(mAddress + "<br>" + mCity + ", " + mState + " " + mZipCode);
        mSpannedDescription = buildSpannedDescription(mDescription);
    }

    /**
     * Reads in exactly the order writeToParcel writes, filling the day and image lists into fresh
     * lists, then repeats the same derivation steps as the JSON constructor.
     */
    private HappyHour(Parcel in) {
        mInfogroupId = in.readInt();
        mUniqueId = in.readString();
        mTitle = in.readString();
        mDescription = in.readString();
        mCompanyDescription = in.readString();
        mDays = new ArrayList<>();
        in.readStringList(mDays);
        mStartTime = in.readString();
        mEndTime = in.readString();
        mImages = new ArrayList<>();
        in.readStringList(mImages);
        mAddress = in.readString();
        mCity = in.readString();
        mState = in.readString();
        mStateLabel = in.readString();
        mZipCode = in.readString();
        mPhone = in.readString();
        mUrl = in.readString();
        mLatitude = in.readDouble();
        mLongitude = in.readDouble();
        mDistance = in.readDouble();
        mReadableEndTime = buildReadableEndTime();
        mReadableDistance = buildReadableDistance();
        mReadableDays = buildReadableDays();
        mSpannedAddress = Html.fromHtml(mAddress + "<br>" + mCity + ", " + mState + " " + mZipCode);
        mSpannedDescription = buildSpannedDescription(mDescription);
    }

    /**
     * The unique id is the identity used by equals and hashCode.
     */
    public String getUniqueId() {
        return mUniqueId;
    }

    /**
     * getName and getTitle both return the title, and compareTo sorts by this value.
     */
    public String getName() {
        return mTitle;
    }

    public String getCompanyDescription() {
        return mCompanyDescription;
    }

    public List<String> getDays() {
        return mDays;
    }

    public String getStartTime() {
        return mStartTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public String getState() {
        return mState;
    }

    public String getStateLabel() {
        return mStateLabel;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public String getPhone() {
        return mPhone;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public double getDistance() {
        return mDistance;
    }

    public Spanned getSpannedAddress() {
        return mSpannedAddress;
    }

    public Spanned getSpannedDescription() {
        return mSpannedDescription;
    }

    public String getReadableEndTime() {
        return mReadableEndTime;
    }

    public String getReadableDistance() {
        return mReadableDistance;
    }

    public String getReadableDays() {
        return mReadableDays;
    }

    @Override
    public int getId() {
        return mInfogroupId;
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    @Override
    public String getContent() {
        return mDescription;
    }

    @Override
    public String getDate() {
        return mStartTime;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public List<String> getImages() {
        return mImages;
    }

    @Override
    public String getThumb() {
        return (mImages == null || mImages.isEmpty()) ? null : mImages.get(0);
    }

    public void printMatches(String input, List<?> list)
    {
        String compStr = input.toLowerCase();
        String debugOutput = "Comparing string " + compStr + "to list: ";

        for(int i = 0; i<list.size(); i++)
        {
            String compListItem = ((String)list.get(i)).toLowerCase();
            if(compStr.equals(compListItem))
                debugOutput += "\r\nMatched: " + compListItem;
            else
                debugOutput += "\r\nNo match: " + compListItem;
        }

        System.out.print(debugOutput);
    }

    /**
     * Newlines become <br> first so the text keeps its line breaks once parsed as HTML. Labels are
     * then bolded case-insensitively and normalized, e.g. "FOODS:" and "food:" both become a bold
     * "Food:", while "activity:" and "activities:" keep their own forms.
     */
    private Spanned buildSpannedDescription(String description) {
        String output = mDescription
                .replaceAll("(\r\n|\n)", "<br>")
                .replaceAll("(?i)drinks?:", "<b>Drink:</b>")
                .replaceAll("(?i)foods?:", "<b>Food:</b>")
                .replaceAll("(?i)activity:", "<b>Activity:</b>")
                .replaceAll("(?i)activities:", "<b>Activities:</b>");
        return Html.fromHtml(output);
    }

    /**
     * Puts today's date in front of the end time and parses the result only to reformat its time
     * of day, so an endTime of "18:30" gives "Ends at 6:30PM" in an English locale.
     */
    private String buildReadableEndTime() {
        SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mma", Locale.getDefault());
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-DD", Locale.getDefault());
        // The ":00" suffix supplies the seconds that the parse pattern requires, so endTime is
        // expected as hours and minutes in 24-hour form.
        String dateString = dateFormatter.format(new Date())  + " " + getEndTime() + ":00";

        String readableEndTime = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-DD HH:mm:ss", Locale.getDefault());
            Date date = simpleDateFormat.parse(dateString);
            readableEndTime = "Ends at " + timeFormatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return readableEndTime;
    }

    private String buildReadableDistance() {
        double miles = getDistance();

        // A zero distance yields no label at all, so callers get null instead of "0 miles".
        if (miles == 0) return null;

        // At most one decimal place. The unit follows the shown number: at or below one mile it is
        // singular, so 0.5 gives "0.5 mile", 1.04 "1 mile" and 3.0 "3 miles".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String formattedDistance = decimalFormat.format(miles);
        // Scaling by ten, rounding and scaling back gives tenths, e.g. 0.96 becomes 1.0, which
        // still takes the singular unit.
        double roundedMiles = Math.round(miles * 10) / 10d;
        String grammarMetric = roundedMiles <= 1 ? " mile" : " miles";

        return formattedDistance + grammarMetric;
    }

    /**
     * The day list is handed to DaysHelper, and the text it returns is stored as the days label.
     */
    private String buildReadableDays() {
        return DaysHelper.concatenateDays(mDays);
    }

    @Override
    public String getSubject() {
        return mTitle;
    }

    @Override
    public String getText() {
        return mUrl;
    }

    /**
     * Two listings are equal when both are HappyHour objects with the same unique id, whatever
     * their other fields hold.
     */
    @Override
    public boolean equals(Object object) {
        boolean equals = false;
        if (object instanceof HappyHour
                && ((HappyHour) object).getUniqueId().equals(mUniqueId)) { // instanceOf null will return false
            equals = true;
        }
        return equals;
    }

    /**
     * Hashes only the unique id, so equal listings, which share that id, always produce the same
     * hash.
     */
    @Override
    public int hashCode() {
        return mUniqueId.hashCode();
    }

    /**
     * Orders listings alphabetically by name ignoring case, e.g. "bar one" sorts before "Cafe".
     */
    @Override
    public int compareTo(@NonNull HappyHour another) {
        return getName().compareToIgnoreCase(another.getName());
    }
}
