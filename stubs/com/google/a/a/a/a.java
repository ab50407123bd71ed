// Stand-in for BaseGameUtils: the base game activity, which signs the player in through its helper.
package com.google.a.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class a extends Activity {

    protected c i;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        i = new c(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        i.autoSignIn();
    }

    @Override
    protected void onStop() {
        super.onStop();
        i.client.c();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001)
            i.onSignInResult(resultCode);
    }

    public c g() {
        return i;
    }

    public GoogleApiClient h() {
        return i.client;
    }

    // Is the player signed in.
    public boolean i() {
        return i.d();
    }

    // Begins a sign-in the player asked for.
    public void j() {
        i.beginUserInitiatedSignIn();
    }

    protected void c(String message) {
        new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }

    protected void a(String title, String message) {
        new AlertDialog.Builder(this).setTitle(title).setMessage(message).setNeutralButton(android.R.string.ok, null).create().show();
    }

    // Sign-in failed or the player signed out.
    public abstract void f_();

    // The player is signed in.
    public abstract void g_();
}
