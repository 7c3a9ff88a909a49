// Stand-in for Google Play services (sign-in service): only what the app calls.
// The signed-in account's name stands for both the account name and the person's display name.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    public static final Object API = new Object();

    public static final class AccountApi {
        public static String getAccountName(GoogleApiClient client) {
            return client.account.name;
        }
    }

    public static final class PeopleApi {
        public static Person getCurrentPerson(GoogleApiClient client) {
            return client.account == null ? null : new Person(client.account.name);
        }
    }
}
