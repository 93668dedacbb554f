/*
 * Immutable programme-guide entry holding a title, a description, start and end times and an arc
 * flag, with value equality over all five fields.
 */
package unnamed;

public final class EpgProgram {
    public final String title;
    public final String description;
    public final long startTime;
    public final long endTime;
    public final boolean arc;

    public EpgProgram(String title, String description, long startTime, long endTime, boolean arc) {
        this.title = title;
        this.description = description;
        this.startTime = startTime;
        this.endTime = endTime;
        this.arc = arc;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares every field, so two entries with the same times but different text are not
        // equal; title and description must not be null, or equals throws.
        if (this != other) {
            if ((other instanceof EpgProgram)) {
                EpgProgram that = (EpgProgram) other;
                if ((title.equals(that.title)) &&
                        (description.equals(that.description)) && (startTime == that.startTime) && (endTime == that.endTime) && (arc == that.arc))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the five field hashes with multiplier 31 in the same order equals compares them,
        // so equal entries always hash alike.
        return ((((this.title.hashCode() * 31 + this.description.hashCode()) * 31 + Long.hashCode(this.startTime)) * 31 + Long.hashCode(this.endTime)) * 31 + Boolean.hashCode(this.arc));
    }

    @Override
    public final String toString() {
        return "Ep(title=" + this.title + ", desc=" + this.description + ", start=" + this.startTime + ", end=" + this.endTime + ", arc=" + this.arc + ')';
    }
}
