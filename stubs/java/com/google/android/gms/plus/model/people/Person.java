// Stand-in for Google Play services (sign-in service): only what the app calls.
package com.google.android.gms.plus.model.people;

public class Person {
    public interface AgeRange {
    }

    private final String displayName;

    public Person(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public AgeRange getAgeRange() {
        return null;
    }
}
