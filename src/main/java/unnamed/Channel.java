/*
 * One channel of the list the Dart side hands to PlayerActivity ("channels": id, num, name, cat,
 * url, arch, icon, sep, radio). A separator row (header) only titles the channels after it and is
 * never played; a radio channel shows the radio screen instead of video.
 */
package unnamed;

public final class Channel {
    /** The provider's channel id; it names the archive and thumbnail streams too. */
    public final int id;
    /** The number shown before the name and typed on the remote. */
    public final int number;
    public final String name;
    /** The key of the group the channel belongs to. */
    public final String category;
    /** The live stream URL. */
    public final String url;
    /** How far back the archive reaches: days, or hours when above 31; 0 means no archive. */
    public final int archiveDays;
    /** The logo URL, empty when there is none. */
    public final String logoUrl;
    /** True for a separator row that titles the channels after it. */
    public final boolean header;
    public final boolean isRadio;

    public Channel(int id, int number, String name, String category, String url, int archiveDays, String logoUrl,
            boolean header, boolean isRadio) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.category = category;
        this.url = url;
        this.archiveDays = archiveDays;
        this.logoUrl = logoUrl;
        this.header = header;
        this.isRadio = isRadio;
    }
}
