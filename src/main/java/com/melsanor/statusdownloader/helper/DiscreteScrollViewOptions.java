/*
 * Holds the transition-time preference key, read from string resources; instance stays null until
 * init is called with a Context.
 */
package com.melsanor.statusdownloader.helper;

import android.content.Context;

import com.melsanor.statusdownloader.R;

public class DiscreteScrollViewOptions {

    public static DiscreteScrollViewOptions instance;

    public final String transitionTimeKey;

    public DiscreteScrollViewOptions(Context context){
        transitionTimeKey = context.getString(R.string.pref_key_transition_time);

    }

    public static void init(Context context){
        instance = new DiscreteScrollViewOptions(context);
    }
   }
