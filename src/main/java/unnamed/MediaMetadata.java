/*
 * Holds an immutable set of descriptive media fields built from a Builder, with a shared
 * EMPTY instance. The constructor copies each builder field but first reconciles isPlayable,
 * totalTrackCount and folderType, so that a value given for one fills in the others. buildUpon()
 * copies every field back into a new Builder, so a changed copy is made by editing that builder and passing
 * it to the constructor again. equals and hashCode compare and hash by content, including the
 * artwork bytes.
 */
package unnamed;

import android.text.TextUtils;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Arrays;
import java.util.Objects;

public final class MediaMetadata {
    public static final MediaMetadata EMPTY;
    public final CharSequence title;
    public final CharSequence album;
    public final CharSequence artist;
    public final CharSequence year;
    public final CharSequence disc;
    /**
     * Kept by reference; buildUpon() hands the same array to the next builder.
     */
    public final byte[] artworkData;
    public final Integer artworkDataType;
    public final Integer artworkUriValue;
    public final Integer track;
    public final Integer totalTrackCount;
    public final Boolean isPlayable;
    public final Integer monthAlias;
    public final Integer month;
    public final Integer day;
    public final Integer releaseYear;
    public final Integer releaseMonth;
    public final Integer releaseDay;
    public final Integer writer;
    public final CharSequence composer;
    public final CharSequence conductor;
    public final CharSequence station;
    public final Integer totalDiscCount;
    public final Integer discNumber;
    public final CharSequence albumArtist;
    public final CharSequence displayTitle;
    public final Integer folderType;
    public final ImmutableList infoItem;

    static {
        // EMPTY comes from a builder with every field unset except infoItem, an empty list.
        Builder builder = new Builder();
        builder.infoItem = ImmutableList.of();
        EMPTY = new MediaMetadata(builder);
        ImmutableSet.of(0, 1, 2, 3, 4);
        ImmutableSet.of(5, 6, 8, 9, 10);
        ImmutableSet.of(11, 12, 13, 14, 15);
        ImmutableSet.of(16, 17, 18, 19, 20);
        ImmutableSet.of(21, 22, 23, 24, 25);
        ImmutableSet.of(26, 27, 28, 29, 30);
        ImmutableSet.of(31, 32, 33, 34, 1000);
    }

    public MediaMetadata(Builder builder) {
        Boolean playable = builder.isPlayable;
        Integer trackCount = builder.totalTrackCount;
        Integer folder = builder.folderType;
        // mapped starts at 1 and derived at 0; these are the values left when a switch case only
        // breaks.
        int mapped = 1;
        int derived = 0;
        // The playable flag, the track count and the folder type are filled in from each other
        if (playable != null) {
            // An explicit false always forces totalTrackCount to -1, whatever the builder held.
            if (!playable) {
                trackCount = -1;
            } else if (trackCount == null || trackCount.intValue() == -1) {
                if (folder != null) {
                    // Folders 1 to 19 and 31 to 35 give 1, folders 21 to 25 give 2 to 6, and any
                    // other value, such as 20 or 26, gives 0. For example, playable true with no
                    // count and folder 22 yields a count of 3.
                    switch (folder) {
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                            break;
                        case 21:
                            mapped = 2;
                            break;
                        case 22:
                            mapped = 3;
                            break;
                        case 23:
                            mapped = 4;
                            break;
                        case 24:
                            mapped = 5;
                            break;
                        case 25:
                            mapped = 6;
                            break;
                        default:
                            mapped = 0;
                            break;
                    }
                    derived = mapped;
                }
                trackCount = derived;
            }
        } else if (trackCount != null) {
            if (trackCount.intValue() == -1) {
                mapped = 0;
            }
            playable = mapped != 0;
            // The folder is filled only when the count is not -1 and no folder was given. Counts 2
            // to 6 map to 21 to 25, 1 maps to 0, and any other count maps to 20. A count of 4 thus
            // yields playable true and folder 23.
            if (mapped != 0 && folder == null) {
                switch (trackCount) {
                    case 1:
                        break;
                    case 2:
                        derived = 21;
                        break;
                    case 3:
                        derived = 22;
                        break;
                    case 4:
                        derived = 23;
                        break;
                    case 5:
                        derived = 24;
                        break;
                    case 6:
                        derived = 25;
                        break;
                    default:
                        derived = 20;
                        break;
                }
                folder = derived;
            }
        }
        this.title = builder.title;
        this.album = builder.album;
        this.artist = builder.artist;
        this.year = builder.year;
        this.disc = builder.disc;
        this.artworkData = builder.artworkData;
        this.artworkDataType = builder.artworkDataType;
        this.artworkUriValue = builder.artworkUriValue;
        this.track = builder.track;
        this.totalTrackCount = trackCount;
        this.isPlayable = playable;
        this.month = this.monthAlias = builder.month;
        this.day = builder.day;
        this.releaseYear = builder.releaseYear;
        this.releaseMonth = builder.releaseMonth;
        this.releaseDay = builder.releaseDay;
        this.writer = builder.writer;
        this.composer = builder.composer;
        this.conductor = builder.conductor;
        this.station = builder.station;
        this.totalDiscCount = builder.totalDiscCount;
        this.discNumber = builder.discNumber;
        this.albumArtist = builder.albumArtist;
        this.displayTitle = builder.displayTitle;
        this.folderType = folder;
        this.infoItem = builder.infoItem;
    }

    /**
     * Copies the reconciled values rather than the original builder input; arrays and other
     * references are shared, not cloned.
     */
    public final Builder buildUpon() {
        Builder builder = new Builder();
        builder.title = this.title;
        builder.album = this.album;
        builder.artist = this.artist;
        builder.year = this.year;
        builder.disc = this.disc;
        builder.artworkData = this.artworkData;
        builder.artworkDataType = this.artworkDataType;
        builder.artworkUriValue = this.artworkUriValue;
        builder.track = this.track;
        builder.totalTrackCount = this.totalTrackCount;
        builder.isPlayable = this.isPlayable;
        builder.month = this.month;
        builder.day = this.day;
        builder.releaseYear = this.releaseYear;
        builder.releaseMonth = this.releaseMonth;
        builder.releaseDay = this.releaseDay;
        builder.writer = this.writer;
        builder.composer = this.composer;
        builder.conductor = this.conductor;
        builder.station = this.station;
        builder.totalDiscCount = this.totalDiscCount;
        builder.discNumber = this.discNumber;
        builder.albumArtist = this.albumArtist;
        builder.displayTitle = this.displayTitle;
        builder.folderType = this.folderType;
        builder.infoItem = this.infoItem;
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires exactly the same class. CharSequence fields compare by characters through
        // TextUtils.equals, the artwork compares by array content, and the boxed values compare
        // through Objects.equals, so null equals only null.
        if (obj != null && MediaMetadata.class == obj.getClass()) {
            MediaMetadata other = (MediaMetadata) obj;
            return TextUtils.equals(this.title, other.title) && TextUtils.equals(this.album, other.album) && TextUtils.equals(this.artist, other.artist) && TextUtils.equals(this.year, other.year) && TextUtils.equals(null, null) && TextUtils.equals(null, null) && TextUtils.equals(this.disc, other.disc) && Arrays.equals(this.artworkData, other.artworkData) && Objects.equals(this.artworkDataType, other.artworkDataType) && Objects.equals(this.artworkUriValue, other.artworkUriValue) && Objects.equals(this.track, other.track) && Objects.equals(this.totalTrackCount, other.totalTrackCount) && Objects.equals(this.isPlayable, other.isPlayable) && Objects.equals(this.month, other.month) && Objects.equals(this.day, other.day) && Objects.equals(this.releaseYear, other.releaseYear) && Objects.equals(this.releaseMonth, other.releaseMonth) && Objects.equals(this.releaseDay, other.releaseDay) && Objects.equals(this.writer, other.writer) && TextUtils.equals(this.composer, other.composer) && TextUtils.equals(this.conductor, other.conductor) && TextUtils.equals(this.station, other.station) && Objects.equals(this.totalDiscCount, other.totalDiscCount) && Objects.equals(this.discNumber, other.discNumber) && TextUtils.equals(this.albumArtist, other.albumArtist) && TextUtils.equals(null, null) && TextUtils.equals(this.displayTitle, other.displayTitle) && Objects.equals(this.folderType, other.folderType) && Objects.equals(this.infoItem, other.infoItem);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The artwork is hashed by content to match Arrays.equals in equals, so equal objects get
        // equal hashes.
        int artworkHash = Arrays.hashCode(this.artworkData);
        return Objects.hash(this.title, this.album, this.artist, this.year, null, null, this.disc, null, null, null, Integer.valueOf(artworkHash), this.artworkDataType, null, this.artworkUriValue, this.track, this.totalTrackCount, this.isPlayable, null, this.month, this.day, this.releaseYear, this.releaseMonth, this.releaseDay, this.writer, this.composer, this.conductor, this.station, this.totalDiscCount, this.discNumber, this.albumArtist, null, this.displayTitle, this.folderType, Boolean.TRUE, this.infoItem);
    }

    /** Collects the fields of a MediaMetadata; every field is unset (null) until given. */
    public static final class Builder {
        public CharSequence title;
        public CharSequence album;
        public CharSequence artist;
        public CharSequence year;
        public CharSequence disc;
        public byte[] artworkData;
        public Integer artworkDataType;
        public Integer artworkUriValue;
        public Integer track;
        public Integer totalTrackCount;
        public Boolean isPlayable;
        public Integer month;
        public Integer day;
        public Integer releaseYear;
        public Integer releaseMonth;
        public Integer releaseDay;
        public Integer writer;
        public CharSequence composer;
        public CharSequence conductor;
        public CharSequence station;
        public Integer totalDiscCount;
        public Integer discNumber;
        public CharSequence albumArtist;
        public CharSequence displayTitle;
        public Integer folderType;
        public ImmutableList infoItem;
    }
}
