package preference;

/**
 * What a guide books a seat for in the college (the server's bookingType / appointmentType code).
 */
public enum ReserveType {
    INTERVIEW(1, "面试"),
    EXAM(2, "考试");

    private final int code;
    private final String label;

    ReserveType(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }

    /** The type of the code, or null for a code the app doesn't know. */
    public static ReserveType fromCode(int code) {
        for (ReserveType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
