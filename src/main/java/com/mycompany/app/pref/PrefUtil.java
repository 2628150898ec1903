package com.mycompany.app.pref;

public class PrefUtil {
}
