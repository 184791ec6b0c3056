package app.models;

/**
 * A TMDB cast member: name and profile image path ("null" when there is none).
 */
public final class CastMember {

    public final String name;
    public final String profilePath;

    public CastMember(String name, String profilePath) {
        this.name = name;
        this.profilePath = profilePath;
    }
}
