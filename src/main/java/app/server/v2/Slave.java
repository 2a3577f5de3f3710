/*
 * Process-wide static store plus billing-option checks. The numbered slaveText fields, nine
 * provider lists, five booleans and two count lists are public, static and mutable, so any class
 * can assign them, and later readers in the process see the new value until it is replaced again.
 * The list fields have the element types that AdsResponse parses (AdsProviders, NonRepeatCount,
 * LaunchNonRepeatCount), so parsed lists can be stored here directly. Each static method builds a
 * new BillingPreference from the Context passed in and returns what that object reports at that
 * moment, with nothing cached between calls.
 */
package app.server.v2;

import android.content.Context;

import app.inapp.BillingPreference;
import app.server.v4.AdsProviders;

import java.util.ArrayList;
import java.util.List;

public class Slave {
    /**
     * Both developer URL fields start with the same value. Neither is final, so each can be
     * reassigned at run time on its own without affecting the other.
     */
    public static String developerUrl1 = "https://play.google.com/store/apps/developer?id=ExampleStudio";

    public static String developerUrl2 = "https://play.google.com/store/apps/developer?id=ExampleStudio";

    // "1" selects the alternate banner (HelperClass.getAdView); empty keeps the default one.
    public static String altBannerFlag = "";


    /**
     * The numbered text fields run from slaveText1 to slaveText225, each number declared exactly
     * once, but not in numeric order. This one and slaveText202 to slaveText216 come first, and
     * slaveText217 to slaveText225 sit between 129 and 130, so search by exact name when adding or
     * moving one.
     */
    public static String slaveText135="";
    public static String slaveText202="";
    public static String slaveText203="";
    public static String slaveText204="";
    public static String slaveText205="";
    public static String slaveText206="";
    public static String slaveText207="";
    public static String slaveText208="";
    public static String slaveText209="";
    public static String slaveText210="";
    public static String slaveText211="";
    public static String slaveText212="";
    public static String slaveText213="";
    public static String slaveText214="";
    public static String slaveText215="";
    public static String slaveText216="";
    /**
     * Every numbered text field starts as an empty string rather than null. Reading one before
     * anything assigns it gives "", so isEmpty() or equals() can be called on it without a null
     * check unless something later stores null.
     */
    public static String slaveText1 = "";
    public static String slaveText2 = "";
    public static String slaveText3 = "";
    public static String slaveText4 = "";
    public static String slaveText5 = "";
    /**
     * Each providers list starts empty as its own instance, and the nine lists are scattered among
     * the text fields. Assigning a list parsed into AdsResponse stores that same object, so later
     * changes made through either reference show through both.
     */
    public static List<AdsProviders> providers1 = new ArrayList<>();
    public static String slaveText6 = "";
    public static String slaveText7 = "";
    public static String slaveText8 = "";
    public static String slaveText9 = "";
    public static String slaveText10 = "";
    public static String slaveText11 = "";
    public static String slaveText12 = "";
    public static String slaveText13 = "";
    public static String slaveText14 = "";
    public static String slaveText15 = "";
    public static String slaveText16 = "";
    public static String slaveText17 = "";
    public static String slaveText18 = "";
    public static String slaveText19 = "";
    public static String slaveText20 = "";
    public static String slaveText21 = "";
    public static String slaveText22 = "";
    public static String slaveText23 = "";
    public static String slaveText24 = "";
    public static String slaveText25 = "";
    public static String slaveText26 = "";
    public static String slaveText27 = "";
    public static String slaveText28 = "";
    public static String slaveText29 = "";
    public static String slaveText30 = "";
    public static List<AdsProviders> providers2 = new ArrayList<>();
    public static String slaveText31 = "";
    public static String slaveText32 = "";
    public static String slaveText33 = "";
    public static String slaveText34 = "";
    public static String slaveText35 = "";
    public static String slaveText36 = "";
    public static String slaveText37 = "";
    public static String slaveText38 = "";
    public static String slaveText39 = "";
    public static String slaveText40 = "";
    public static String slaveText41 = "";
    public static String slaveText42 = "";
    public static String slaveText43 = "";
    public static List<AdsProviders> providers3 = new ArrayList<>();
    public static String slaveText44 = "";
    public static String slaveText45 = "";
    public static String slaveText46 = "";
    public static String slaveText47 = "";
    public static String slaveText48 = "";
    public static String slaveText49 = "";
    public static String slaveText50 = "";
    public static String slaveText51 = "";
    public static String slaveText52 = "";
    public static String slaveText53 = "";
    public static String slaveText54 = "";
    public static String slaveText55 = "";
    public static String slaveText56 = "";
    public static List<AdsProviders> providers4 = new ArrayList<>();
    public static String slaveText57 = "";
    public static String slaveText58 = "";
    public static String slaveText59 = "";
    public static String slaveText60 = "";
    /**
     * This is the only numbered text field with a non-empty default: until something assigns it,
     * readers get "3" rather than "".
     */
    public static String slaveText61 = "3";
    public static String slaveText62 = "";
    public static String slaveText63 = "";
    public static String slaveText64 = "";
    public static String slaveText65 = "";
    public static String slaveText66 = "";
    public static String slaveText67 = "";
    public static String slaveText68 = "";
    public static String slaveText69 = "";
    public static String slaveText70 = "";
    public static String slaveText71 = "";
    public static String slaveText72 = "";
    public static String slaveText73 = "";
    public static String slaveText74 = "";
    public static List<AdsProviders> providers5 = new ArrayList<>();
    public static String slaveText75 = "";
    public static String slaveText76 = "";
    public static String slaveText77 = "";
    public static String slaveText78 = "";
    public static String slaveText79 = "";
    public static String slaveText80 = "";
    public static String slaveText81 = "";
    public static String slaveText82 = "";
    public static String slaveText83 = "";
    public static String slaveText84 = "";
    public static String slaveText85 = "";
    public static String slaveText86 = "";
    public static String slaveText87 = "";
    public static String slaveText88 = "";
    public static String slaveText89 = "";
    public static List<AdsProviders> providers6 = new ArrayList<>();
    public static String slaveText90 = "";
    public static String slaveText91 = "";
    public static String slaveText92 = "";
    public static String slaveText93 = "";
    public static String slaveText94 = "";
    public static String slaveText95 = "";
    public static String slaveText96 = "";
    public static String slaveText97 = "";
    public static String slaveText98 = "";
    public static String slaveText99 = "";
    public static String slaveText100 = "";
    public static String slaveText101 = "";
    public static String slaveText102 = "";
    public static String slaveText103 = "";
    public static String slaveText104 = "";
    public static List<AdsProviders> providers7 = new ArrayList<>();
    public static String slaveText105 = "";
    public static String slaveText106 = "";
    public static String slaveText107 = "";
    public static String slaveText108 = "";
    public static String slaveText109 = "";
    public static String slaveText110 = "";
    public static String slaveText111 = "";
    public static String slaveText112 = "";
    public static String slaveText113 = "";
    public static String slaveText114 = "";
    public static String slaveText115 = "";
    public static String slaveText116 = "";
    public static String slaveText117 = "";
    public static String slaveText118 = "";
    public static String slaveText119 = "";
    public static List<AdsProviders> providers8 = new ArrayList<>();
    public static String slaveText120 = "";
    public static String slaveText121 = "";
    public static String slaveText122 = "";
    public static String slaveText123 = "";
    public static String slaveText124 = "";
    public static String slaveText125 = "";
    public static String slaveText126 = "";
    public static String slaveText127 = "";
    public static String slaveText128 = "";
    public static String slaveText129 = "";

    public static String slaveText217  = "";
    public static String slaveText218  = "";
    public static String slaveText219  = "";
    public static String slaveText220  = "";


    public static String slaveText221  = "";
    public static String slaveText222  = "";
    public static String slaveText223  = "";
    public static String slaveText224  = "";
    public static String slaveText225  = "";


    public static String slaveText130 = "";
    public static String slaveText131 = "";
    public static String slaveText132 = "";
    public static List<AdsProviders> providers9 = new ArrayList<>();
    public static String slaveText133 = "";
    public static String slaveText134 = "";

    public static String slaveText136 = "";
    public static String slaveText137 = "";
    public static String slaveText138 = "";
    public static String slaveText139 = "";
    public static String slaveText140 = "";

    /**
     * Five static booleans with no initialiser, so each reads false until it is assigned.
     */
    public static boolean flag1, flag2, flag3, flag4, flag5;

    public static String slaveText141 = "";
    public static String slaveText142 = "";
    public static String slaveText143 = "";
    public static String slaveText144 = "";
    public static String slaveText145 = "";
    public static String slaveText146 = "";
    public static String slaveText147 = "";
    public static String slaveText148 = "";
    public static String slaveText149 = "";
    public static String slaveText150 = "";
    public static String slaveText151 = "";
    public static String slaveText152 = "";
    public static String slaveText153 = "";
    public static String slaveText154 = "";
    public static String slaveText155 = "";
    public static String slaveText156 = "";
    public static String slaveText157 = "";
    public static String slaveText158 = "";
    public static String slaveText159 = "";
    public static String slaveText160 = "";
    public static String slaveText161 = "";
    public static String slaveText162 = "";
    public static String slaveText163 = "";
    public static String slaveText164 = "";
    public static String slaveText165 = "";
    public static String slaveText166 = "";
    public static String slaveText167 = "";
    public static String slaveText168 = "";
    public static String slaveText169 = "";
    public static String slaveText170 = "";
    public static String slaveText171 = "";
    public static String slaveText172 = "";
    public static String slaveText173 = "";
    public static String slaveText174 = "";
    public static String slaveText175 = "";
    public static String slaveText176 = "";
    public static String slaveText177 = "";
    public static String slaveText178 = "";
    public static String slaveText179 = "";
    public static String slaveText180 = "";
    public static String slaveText181 = "";
    public static String slaveText182 = "";
    public static String slaveText183 = "";
    public static String slaveText184 = "";
    public static String slaveText185 = "";
    public static String slaveText186 = "";
    public static String slaveText187 = "";
    public static String slaveText188 = "";
    public static String slaveText189 = "";
    public static String slaveText190 = "";
    public static String slaveText191 = "";
    public static String slaveText192 = "";
    public static String slaveText193 = "";
    public static String slaveText194 = "";
    public static String slaveText195 = "";
    public static String slaveText196 = "";
    public static String slaveText197 = "";
    public static String slaveText198 = "";
    public static String slaveText199 = "";
    public static String slaveText200 = "";
    public static String slaveText201 = "";

    /**
     * Starts empty and has the element type of AdsResponse.counts, so that parsed list can be kept
     * here. The field holds a reference, so assigning it shares the list rather than copying it.
     */
    public static ArrayList<NonRepeatCount> nonRepeatCounts = new ArrayList<>();

    /**
     * Counterpart for AdsResponse.launchCounts entries, with the same empty start and the same
     * sharing when assigned.
     */
    public static ArrayList<LaunchNonRepeatCount> launchNonRepeatCounts = new ArrayList<>();



    // True when any of the stored billing options is set.
    public static boolean hasAnyOption(Context context) {
        // A fresh BillingPreference is built on each call and no instance is kept in a field, so
        // each answer reflects that object at the time of the call.
        BillingPreference preference=new BillingPreference(context);
        // Each branch returns true, so the order C, A, E, D, B decides only how many checks run.
        // For example, if only A is true, C is tested, then A, and the method returns true without
        // asking E, D or B.
        if (preference.isOptionC()){
            return true;
        }else if (preference.isOptionA()){
            return true;
        }else if (preference.isOptionE()){
            return true;
        }else if (preference.isOptionD()){
            return true;
        }else if (preference.isOptionB()){
            return true;
        }else{
            // Reached only when all five checks have returned false.
            return false;
        }
    }

    /**
     * A thin wrapper that forwards to the BillingPreference method of the same letter on a new
     * instance, so calling several of these wrappers in a row builds several instances.
     */
    public static boolean isOptionA(Context context) {
        BillingPreference preference=new BillingPreference(context);
        return preference.isOptionA();

    }
    /**
     * Same pattern for option B: each call builds its own BillingPreference from the given
     * Context.
     */
    public static boolean isOptionB(Context context) {
        BillingPreference preference=new BillingPreference(context);
        return preference.isOptionB();

    }

    /**
     * Option C is also the first option that hasAnyOption tests, so a true result here ends that
     * method's chain at once.
     */
    public static boolean isOptionC(Context context) {
        BillingPreference preference=new BillingPreference(context);
        return preference.isOptionC();

    }
    /**
     * Option D is tested fourth in hasAnyOption; this wrapper reads it directly with a new
     * BillingPreference.
     */
    public static boolean isOptionD(Context context) {
        BillingPreference preference=new BillingPreference(context);
        return preference.isOptionD();

    }
    /**
     * Option E is tested third in hasAnyOption; this wrapper forwards to it on a fresh instance.
     */
    public static boolean isOptionE(Context context) {
        BillingPreference preference=new BillingPreference(context);
        return preference.isOptionE();

    }

}
