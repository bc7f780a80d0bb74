package com.syteza.ngaripatient.personal;

/** Holds the event that tells the personal centre to reload the user, e.g. after a new photo. */
public class PersonCenterActivity {
    public static class NeedRefresh {
    }
}
