/*
 * Stands in for a user plugin: it claims to support every method and records the name, and any
 * argument, of each call that ASCUser forwards.
 */
package com.sollaza.sdk;

import java.util.ArrayList;
import java.util.List;

/** A user plugin for the tests: records each call ASCUser hands it. */
public class RecordingUser extends ASCUserAdapter {
    /**
     * Static, so it outlives each test; a test clears it before init.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Returning true for every method lets ASCUser forward each call rather than use its own
     * fallback.
     */
    @Override public boolean isSupportMethod(String methodName) { return true; }
    @Override public void login() { calls.add("login"); }
    @Override public void loginCustom(String obj) { calls.add("loginCustom " + obj); }
    @Override public void logout() { calls.add("logout"); }
    @Override public void switchLogin() { calls.add("switchLogin"); }
    @Override public void postGiftCode(String code) { calls.add("postGiftCode " + code); }
    @Override public void submitExtraData(UserExtraData data) { calls.add("submitExtraData " + data.getDataType()); }
}
