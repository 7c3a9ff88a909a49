/*
 * Shows a terms-of-use dialog until the user accepts it once for the current app version name, and
 * records each acceptance in a private shared-preferences file. The caller constructs the object
 * with its activity and then calls showEula, which looks up the version name, turns it into a
 * preference key and reads a boolean flag under it. If the flag is not set, a non-cancelable
 * dialog is shown and showEula returns at once. Accept later writes the flag, while Decline leaves
 * it unset and finishes the activity with a cancelled result. Fields carry the activity,
 * preferences and key to those click listeners.
 */
package com.misalin.soundog3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 *
 * Instantiate this class in the Activity that needs to show a soundog
 * eula dialog. Invoke the showEula() method within the onCreate() method
 * of the same activity.
 *
 */
 

public class SoundogEula {
  /**
   * Name of the shared-preferences file that holds one acceptance flag per version name. Every
   * read and write in this class goes through this file, opened in private mode. Renaming it would
   * make every existing install look as if nothing had been accepted, because the flags would then
   * be looked up in a new, empty file. The dialog would show again even for versions the user
   * already accepted. Since the constant is public, other code can open the same file by this
   * name.
   */
  public static final String PREFS_NAME = "SoundogPref";

  /**
   * Activity handed to the constructor, used for four jobs: looking up its own package info,
   * opening the preferences file, acting as the dialog's context, and being finished when the user
   * declines. Because the dialog is built on this activity, it only makes sense while the activity
   * is alive. The Decline listener reaches back to this same object to set the result and close
   * it.
   */
  Activity activityContext;
  /**
   * Human-readable version name read in showEula and used twice: as the suffix of the preference
   * key and in the dialog title. It stays null until showEula runs. If the package lookup fails,
   * it keeps whatever value it already had, which is null on a fresh instance. Java string
   * concatenation then turns that null into the text "null", so the key becomes "SoundogEula_null"
   * and the title "Soundog null".
   */
  String appVersionNumber;
  /**
   * Preferences handle, opened in showEula before the flag is read. It is kept in a field rather
   * than a local variable because the Accept listener runs later, after showEula has returned, and
   * needs it to write the flag. Until showEula has run at least once it is null, so the listener
   * depends on showEula having set it first.
   */
  SharedPreferences prefs;
  /**
   * Full preference key for the current version, built in showEula as a fixed prefix plus the
   * version name. For example, version name "2.1" gives "SoundogEula_2.1". The read in showEula
   * and the write in the Accept listener both use this one field, so they always agree on the key.
   * A different version name yields a different key with no stored value, which makes the dialog
   * appear again after an upgrade that changes the name.
   */
  String soundogEulaVersion; 
  
  /**
   * Only records the activity. No lookup, preference access or dialog work happens here, so
   * constructing the object has no visible effect. The class comment asks for showEula to be
   * called afterward from the activity's onCreate.
   */
  public SoundogEula (Activity context) {
    // No null check is made. A null activity is stored as given and only fails later, with a
    // NullPointerException, on the first call through it inside showEula.
    activityContext = context;
  }
  
  /**
   * Runs the whole check in order: read the version name, open the preferences, build the key,
   * read the flag, and build and show the dialog only when the flag is false. The order matters
   * because the key needs the version name and the flag read needs both the preferences and the
   * key. The method returns as soon as show() is called. The user's choice arrives later through
   * the two button listeners, so code that runs after showEula in onCreate runs before the user
   * has answered.
   */
  public void showEula() {
    // First, get the current app version number
    // Specify a suffix to the pref key corresponding
    // to the app version number.
    try
    {
      // Asks the package manager for this app's own package info, passing flags 0 so only the
      // basic fields are filled in. The lookup is for the app's own package name.
      // NameNotFoundException is a checked exception, so the catch block below is required for the
      // code to compile.
      PackageInfo pckgInfo = activityContext.getPackageManager().getPackageInfo(activityContext.getPackageName(), 0);
      // Uses versionName, the display string, rather than the numeric versionCode. Two builds that
      // share a version name therefore share one acceptance flag, and the dialog returns only when
      // the name itself changes. For example, a build named "1.0" followed by another build also
      // named "1.0" does not prompt again.
      appVersionNumber = pckgInfo.versionName;
    }
    catch(PackageManager.NameNotFoundException e)
    {
        // The failure is only printed, and execution continues. appVersionNumber keeps its
        // previous value, null on a fresh instance, and the code below still builds a key from it
        // and may still show the dialog.
        e.printStackTrace();
    }
      
    // Get the SharedPreferences object for this app.
    prefs = activityContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    // One boolean is kept per version name under keys of the form prefix plus name, for example
    // "SoundogEula_3.0". Keys for earlier versions stay in the file, because nothing in this class
    // removes them. The result is stored in a field so the Accept listener writes exactly the key
    // that was read here.
    soundogEulaVersion = "SoundogEula_" + appVersionNumber;
    
    // Read the flag indicating whether the user has seen this
    //  specific version of the EULA.
    Boolean hasSeenEula = prefs.getBoolean(soundogEulaVersion, false); 
    
    // getBoolean returns the default false when the key is absent, so a fresh install or a new
    // version name enters this branch. The boxed Boolean is unboxed for the negation. Once the
    // Accept listener has stored true, this block is skipped and showEula does nothing further.
    // The branch builds a dialog with the device-default dark theme, titled with the version name,
    // holding the full agreement text and two buttons.
    if ( !hasSeenEula ) {
          // Create an alert builder
          AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

          // Set the title
          builder.setTitle("Soundog " + appVersionNumber);
          
          // Set up the eula message
          builder.setMessage("SOUNDOG(R) Mobile Phone APPLICATION TERMS OF USE AGREEMENT\n\n" +
                              "Last Revised: October 1, 2013\n\n" +
                              "This is a Terms of Use Agreement (\"Agreement\") between Example Media, Inc., "+
                              "a Michigan Corporation, d/b/a The Example Company (\"Service Provider,\" \"we,\" or \"our\"), " +
                              "and all who access the SOUNDOG(R) Mobile Phone Application (the \"App\"), provided by " +
                              "Service Provider, (collectively, \"you\" or \"your\").\n\n" +
                              "By downloading, using or registering on any aspect of the App, you agree to comply with the rules " +
                              "in this Agreement, so please read the rules carefully. If you cannot agree with these rules, do not " +
                              "download, register for or use the App.\n\n" +
                              "The Agreement may be modified from time to time. The date of the most recent revisions will be " +
                              "communicated on or through the App, so check back often. Continued access of the App by you " +
                              "will constitute your acceptance of any changes or revisions to the Agreement.\n\n" +
                              "Your failure to follow these rules, whether listed below or communicated on or through the App, " +
                              "may result in suspension or termination of your access to the App, without notice, in addition to " +
                              "Service Provider's other remedies.\n\n" +
                              "For details on how we will use and protect your information, see Section 3: PRIVACY, below.\n\n" +
                              "Section 1: Rules of Usage\n\n" +
                              "1. USE OF THE APP BY YOU\n\n" +
                            "A. Unless otherwise specified, the App is intended for your personal use only.  You may not authorize " +
                                "others to use the App, and you are responsible for all use of the App by you and by those you allow " +
                                  "to use, or provide access to, the App.  You may not impersonate, imitate or pretend to be somebody " +
                                  "else when using the App.\n\n" +
                                    "B. You may not provide to or post on or through the App any graphics, text, photographs, images, video, audio or " +
                                    "other material that is encrypted, invades anyone's privacy, or illustrates, references or encourages conduct that " +
                                    "would constitute a criminal offense, give rise to civil liability, or that otherwise violates any local, state, federal, " +
                                    "national or international law or regulation (e.g., drug use, underage drinking). You agree to use the App only for " +
                                    "lawful purposes and you acknowledge that your failure to do so may subject you to civil and criminal liability.  Do not " +
                                    "provide to or post on or through the App any graphics, text, photographs, images, video, audio or other material that " +
                                    "includes instructions for weapon and/or explosive manufacture or use.\n\n" +
                                    "C. The App may contain graphics, text, photographs, images, video, audio and other material that is clearly identified " +
                                    "for your use (collectively, \"Assets\").  The Assets are protected by state, national and " +
                                    "international copyright, trademark and other intellectual property laws.  Nevertheless, we (and our licensors) grant to you " +
                                    "the limited, non-exclusive, right and license to use the Assets solely as described on the App, as limited by this Agreement, " +
                                    "and provided further that you keep intact any and all copyright and other proprietary notices.\n\n"+
                                    "D. The App also contains other graphics, text, photographs, images, video, audio, software, code, and other material that is " +
                                    "provided by Service Provider or its licensors and is not clearly identified as, or intended, for your use, including without " +
                                    "limitation the organization, design, compilation, and  \"look and feel\" of the App, and advertising thereon (collectively, " +
                                    "\"App Content\").  The App Content is protected by state, national and international copyright, trademark and other " +
                                    "intellectual property laws, and is the property of Service Provider or its licensors.  The copying, reproduction, publication, " +
                                    "display, rearrangement, redistribution, modification, revision, alteration, cropping, re-sizing, reverse engineering, movement, " +
                                    "removal, deletion, or other use or change by you, directly or indirectly, of any such App Content, including but not limited to the " +
                                    "removal or alteration of advertising, is strictly prohibited.\n\n"+
                                    "E. You may not in any way make commercial or other unauthorized use, by publication, re-transmission, distribution, performance, " +
                                    "caching, aggregation or otherwise, of material obtained through the App, including without limitation the Assets or App Content, " +
                                    "except as permitted by the Copyright Act or other law or as expressly permitted in writing by this Agreement, Service Provider or the App.\n\n"+
                                    "F. You agree not to disrupt, overwhelm, attack, modify, reverse engineer or interfere with the App or its associated software, hardware and/or " +
                                    "servers in any way, and you agree not to impede or interfere with others' use of the App.\n\n" +
                                    "G. You may not attempt to gain unauthorized access to Service Provider's servers by any means - including, without limitation, by using " +
                                    "administrator passwords or by masquerading as an administrator while using the App or otherwise.\n\n" +
                                    "H. You acknowledge that Service Provider has not reviewed and does not endorse the content of all sites or services (including other " +
                                    "applications) linked to from this App and is not responsible for the content or actions of any other sites, services or applications linked " +
                                    "to from this App. Your linking to any service or site is at your sole risk.\n\n" +
                                    "2. COMMENTS BY OTHERS ARE NOT ENDORSED BY SERVICE PROVIDER\n\n" +
                                    "Service Provider does not necessarily endorse, support, sanction, encourage, verify, or agree with the comments, opinions, or statements " +
                                    "posted in advertisements, forums, blogs or otherwise contained in the App.  Any information or material placed online, including advertisements, " +
                                    "advice, and opinions, are the views and responsibility of those who post the statements and do not necessarily represent the views of " +
                                    "Service Provider or its third party service providers.   You agree that Service Provider and its third party service providers are not " +
                                    "responsible, and shall have no liability to you, with respect to any information or materials posted by others, including defamatory, offensive or " +
                                    "illicit material, even material that violates this Agreement.\n\n" +
                                    "3. USE OF MATERIAL SUPPLIED BY YOU:\n\n" +
                                    "Except as expressly provided otherwise in this Agreement, you agree that by posting messages, uploading text, graphics, photographs, images, video or " +
                                    "audio files, inputting data, or engaging in any other form of communication with or through the App, you grant us a royalty-free, perpetual, non-exclusive, " +
                                    "unrestricted, worldwide license to use, reproduce, modify, adapt, translate, enhance, transmit, distribute, publicly perform, display, or sublicense any " +
                                    "such communication (including your identity and information about you) in any medium (now in existence or hereinafter developed) and for any purpose, including " +
                                    "commercial purposes, and to authorize others to do so.  In addition, please be aware that information you disclose in publicly accessible portions of the App (if any) " +
                                    "will be available to all users of the App, so you should be mindful of personal information and other content you may wish to post.\n\n" +
                                    "4. COPYRIGHT COMPLAINTS:\n\n" +
                                    "A. Service Provider respects the intellectual property of others, and we ask our users to do the same. Service Provider may, in appropriate circumstances " +
                                    "and at its discretion, suspend or terminate the access of and take other action against users, subscribers, registrants and account holders who infringe the " +
                                    "copyright rights of others.\n\n" +
                                    "B. If you believe that your work has been copied and is accessible on the App in a way that constitutes copyright infringement, or that the App contains links " +
                                    "or other references to another location that contains material or activity that infringes your copyright rights, you may notify Service Provider by providing the following information " +
                                    "to our copyright agent referenced below:\n\n" +
                                    "(i) A physical or electronic signature of person authorized to act on behalf of the owner of an exclusive right that is allegedly infringed;\n\n" +
                                    "(ii) Identification of the copyrighted work claimed to have been infringed, or if multiple copyrighted works are covered by a single notification, a representative list of such works;\n\n" +
                                    "(iii) Identification of the material that is claimed to be infringing or to be the subject of infringing activity and that is to be removed or access to which is to be disabled, and information " +
                                    "reasonably sufficient to permit Service Provider to locate the material;\n\n" +
                                    "(iv) Information reasonably sufficient to permit Service Provider to contact the complaining party, such as an address, telephone number, and if available, an electronic mail address at which the " +
                                    "complaining party may be contacted;\n\n" +
                                    "(v) A statement that the complaining party has a good faith belief that use of the material in the manner complained of is not authorized by the copyright owner, its agent, or the law; and\n\n" +
                                    "(vi) A statement that the information in the notification is accurate, and under penalty of perjury, that the complaining party is authorized to act on behalf of the owner of an exclusive right that is allegedly infringed\n\n" +
                                    "Copyright Agent:\n\n" +
                                    "Jane Doe P.C.\n" +
                                    "100 Example Street, Suite 100\n" +
                                    "Anytown, MI 00000\n"+
                                    "Email: copyright@mail.example\n" +
                                    " \n" +
                                    "Note: Only copyright complaints should be sent to agent. No other communications will be accepted or responded to.\n\n" +
                                    "For communications on other matters, please contact Service Provider through the means described on the App, if available, or notify our Privacy Policy Coordinator as " +
                                    "described in the section below labeled \"Privacy.\"\n\n" +
                                    "5. MERCHANDISE SOLD ON OR THROUGH THE APP\n\n" +
                                    "Neither Service Provider nor its third party service providers make any warranties with respect to any of the merchandise, products, and/or services featured, mentioned, or " +
                                    "sold on or through the App.  Transactions for any such item shall be between the user and the third party seller, distributor, or manufacturer without any involvement of Service " +
                                    "Provider or its third party service providers.  You agree that Service Provider and its third party service providers are not responsible, and shall have no liability to you, " +
                                    "with respect to merchandise, products, and/or services featured, mentioned, sold, or distributed on or through the App, including illegal, offensive or illicit items, even items " +
                                    "that violate this Agreement.\n\n" +
                                    "ORDERS FOR PRODUCTS OR SERVICES\n\n" +
                                    "We may make certain products available to visitors and registrants of the App. If you order any products, you hereby represent and warrant that you are 18 years old or older. You agree " +
                                    "to pay in full the prices for any purchases you make either by credit/debit card concurrent with your online order or by other payment means acceptable to us. You agree to pay " +
                                    "all applicable taxes. If payment is not received by us from your credit or debit card issuer or its agents, you agree to pay all amounts due upon demand by us. Certain products that you " +
                                    "purchase and/or download on or through the App may be subject to additional terms and conditions presented to you at the time of such purchase or download.\n\n" +
                                    "6. INDEMNIFICATION\n\n" +
                                    "You agree to indemnify, defend and hold harmless Service Provider, its parent, subsidiary and affiliated entities, and third party service providers, and each of their respective " +
                                    "officers, directors, members, employees, independent and sub-contractors, agents, representatives, successors and assigns from and against any and all claims and liabilities (including actual attorneys fees) " +
                                    "which may arise from your submissions, from your unauthorized use of material obtained through the App, or from your breach of this Agreement, or from any such acts through your use of the App.\n\n" +
                                    "7. EDITING AND DELETIONS\n\n" +
                                    "Service Provider reserves the right, but undertakes no duty, to review, edit, move or delete any " +
                                    "material" +
                                    "provided " +
                                    "for display or placed on the App in its sole discretion, without notice.  If you do not accept updated versions of the App as they become available, " +
                                    "your experience may not reflect the most recent material, features and/or content, for which Service Provider specifically disclaims any and all responsibility and liability.\n\n" +
                                    "8: PROHIBITED USER CONDUCT\n\n" +
                                    "You warrant and agree that, while using the App and the various services and features offered on or through the App, you shall not: (a) impersonate any person or entity or " +
                                    "misrepresent your affiliation with any other person or entity; (b) insert your own or a third party's advertising, branding or other promotional content into any of the App's content, materials " +
                                    "or services (for example, without limitation, in an RSS feed or a podcast received from us or otherwise through the App), or use, redistribute, republish or exploit such content or service for any " +
                                    "further commercial or promotional purposes; or (c) attempt to gain unauthorized access to other computer systems through the App. You shall not: (i) engage in spidering, \"screen scraping,\" " +
                                    "\"database scraping,\" harvesting of e-mail addresses, wireless addresses or other contact or personal information, or any other automatic means of obtaining lists of users or other information from " +
                                    "or through the App or the services offered on or through the App, including without limitation any information residing on any server or database connected to the App or the services offered " +
                                    "on or through the App; (ii) obtain or attempt to obtain unauthorized access to computer systems, materials or information through any means; (iii) use the App or the services made available on or through " +
                                    "the App in any manner with the intent to interrupt, damage, disable, overburden, or impair the App or such services, including, without limitation, sending mass unsolicited messages or \"flooding\" servers " +
                                    "with requests; (iv) use the App or the App's services or features in violation of our or any third party's intellectual property or other proprietary or legal rights; or (v) use the App or the App's " +
                                    "services in violation of any applicable law. You further agree that you shall not attempt (or encourage or support anyone else's attempt) to circumvent, reverse engineer, decrypt, or otherwise alter or " +
                                    "interfere with the App or the App's services, or any content thereof, or make any unauthorized use thereof. You agree that you shall not use the App in any manner that could damage, disable, overburden, or impair the App " +
                                    "or interfere with any other party's use and enjoyment of the App or any of its services. You shall not obtain or attempt to obtain any materials or information through any means not intentionally made publicly available or provided for " +
                                    "through the App.\n\n"+
                                    "9. ADDITIONAL RULES\n\n"+
                                    "Service Provider reserves the right to communicate through the App or otherwise, from time to time, additional rules of usage that apply to specific parts of the App. Your continued use of the App " +
                                    "constitutes your agreement to comply with these additional rules.\n\n" +
                                    "10. DISCLAIMER OF WARRANTY AND LIMITATION OF LIABILITY\n\n" +
                                    "YOU ACKNOWLEDGE THAT YOU ARE USING THE APP AT YOUR OWN RISK. THE APP IS PROVIDED \"AS IS\", AND THE SERVICE PROVIDER, ITS AFFILIATES AND ITS THIRD PARTY SERVICE PROVIDERS HEREBY " +
                                    "EXPRESSLY DISCLAIM ANY AND ALL WARRANTIES, EXPRESS AND IMPLIED, INCLUDING BUT NOT LIMITED TO ANY WARRANTIES OF ACCURACY, RELIABILITY, TITLE, MERCHANTABILITY, NON-INFRINGEMENT, FITNESS FOR A PARTICULAR " +
                                    "PURPOSE OR ANY OTHER WARRANTY, CONDITION, GUARANTEE OR REPRESENTATION, WHETHER ORAL, IN WRITING OR IN ELECTRONIC FORM, INCLUDING BUT NOT LIMITED TO THE ACCURACY OR COMPLETENESS OF ANY INFORMATION " +
                                    "CONTAINED THEREIN OR PROVIDED BY THE APP. SERVICE PROVIDER, ITS AFFILIATES, AND ITS THIRD PARTY SERVICE PROVIDERS DO NOT REPRESENT OR WARRANT THAT ACCESS TO THE APP WILL BE UNINTERRUPTED " +
                                    "OR THAT THERE WILL BE NO FAILURES, ERRORS OR OMISSIONS OR LOSS OF TRANSMITTED INFORMATION, OR THAT NO VIRUSES WILL BE TRANSMITTED ON THE APP.\n\n" +
                                    "SERVICE PROVIDER, ITS AFFILIATES AND ITS THIRD PARTY SERVICE PROVIDERS SHALL NOT BE LIABLE TO YOU OR ANY THIRD PARTIES FOR ANY DIRECT, INDIRECT, SPECIAL, CONSEQUENTIAL OR PUNITIVE DAMAGES " +
                                    "ALLEGEDLY SUSTAINED ARISING OUT OF THIS AGREEMENT, THE PROVIDING OF THE APP HEREUNDER, THE SALE OR PURCHASE OF ANY GOODS OR MERCHANDISE, YOUR ACCESS TO OR INABILITY TO ACCESS THE APP, " +
                                    "INCLUDING FOR VIRUSES ALLEGED TO HAVE BEEN OBTAINED FROM THE APP, YOUR USE OF OR RELIANCE ON THE APP OR ANY OF THE MERCHANDISE, INFORMATION OR MATERIALS AVAILABLE ON THE APP, REGARDLESS " +
                                    "OF THE TYPE OF CLAIM OR THE NATURE OF THE CAUSE OF ACTION, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGES. SOME STATES DO NOT ALLOW THE EXCLUSION OF IMPLIED WARRANTIES OR " +
                                    "THE LIMITATION OR EXCLUSION OF LIABILITY FOR INCIDENTAL OR CONSEQUENTIAL DAMAGES, SO THE ABOVE EXCLUSIONS OR LIMITATIONS MAY NOT APPLY TO YOU. YOU MAY ALSO HAVE OTHER RIGHTS THAT VARY FROM STATE TO STATE.\n\n" +
                                    "YOU HEREBY AGREE TO RELEASE SERVICE PROVIDER, ITS AFFILIATES AND THIRD-PARTY SERVICE PROVIDERS, AND EACH OF THEIR RESPECTIVE DIRECTORS, OFFICERS, EMPLOYEES, AND AGENTS FROM CLAIMS, DEMANDS AND DAMAGES " +
                                    "(ACTUAL AND CONSEQUENTIAL) OF EVERY KIND AND NATURE, KNOWN AND UNKNOWN, SUSPECTED AND UNSUSPECTED, DISCLOSED AND UNDISCLOSED (COLLECTIVELY, \"CLAIMS\"), ARISING OUT OF OR IN ANY WAY CONNECTED WITH YOUR USE OF THE APP. " +
                                    "IF YOU ARE A CALIFORNIA RESIDENT, YOU WAIVE CALIFORNIA CIVIL CODE SECTION 1542, WHICH STATES, IN PART: \"A GENERAL RELEASE DOES NOT EXTEND TO CLAIMS WHICH THE CREDITOR DOES NOT KNOW OR SUSPECT TO EXIST " +
                                    "IN HIS FAVOR AT THE TIME OF EXECUTING THE RELEASE, WHICH IF KNOWN BY HIM MUST HAVE MATERIALLY AFFECTED HIS SETTLEMENT WITH THE DEBTOR.\"\n\n" +
                                    "11. TERMINATION OR SUSPENSION OF ACCESS TO THE APP\n\n" +
                                    "Service Provider has the right to terminate and/or suspend your ability to access the App or any portion thereof, for any or no reason, without notice.\n\n" +
                                    "12. JURISDICTION\n\n" +
                                    "Service Provider makes no representation that materials on the App are appropriate, available or legal in any particular location. Those who choose to access the App do so on their " +
                                    "own initiative and are responsible for compliance with local laws, if and to the extent local laws are applicable.\n\n" +
                                    "You agree that this Agreement, for all purposes, shall be governed and construed in accordance with the laws of the State of Michigan applicable to contracts to be wholly performed therein, " +
                                    "and any action based on, relating to, or alleging a breach of this Agreement must be brought in a state or county court in Grand Traverse County, Michigan. In addition, both parties " +
                                    "agree to submit to the exclusive personal jurisdiction and venue of such courts.\n\n" +
                                    "13. MONITORING\n\n" +
                                    "We may monitor activity on the App to foster compliance with this Agreement.  All users of the App hereby specifically agree to such monitoring. \n\n\n" +
                                    "Section 2: Registration and Account Creation\n\n" +
                                    "1. REGISTRATION INFORMATION:\n\n" +
                                    "Service Provider may at times require that you register and/or set up an account to use certain portions of the App, or the App as a whole.  In order to do so, you may be provided, " +
                                    "or required to choose, a password, User ID, and/or other registration information (collectively, \"Registration Information\").  You agree and represent that all Registration Information provided " +
                                    "by you is accurate and up-to-date.  You may not impersonate, imitate or pretend to be somebody else when registering and/or setting up an account on the App.  If any of your Registration Information changes, " +
                                    "you must update it by using the appropriate update mechanism on the App, if available.  Otherwise, contact our Privacy Policy Coordinator as described in the section below labeled \"Privacy.\"\n\n" +
                                    "2. USE OF USER ID / PASSWORD:\n\n" +
                                    "A. If you register and/or set up an account on the App, you will be solely responsible for maintaining the confidentiality of your Registration Information. You may not " +
                                    "authorize others to use your Registration Information.  You may not sub-license, transfer, sell or assign your Registration Information and/or this Agreement to any third " +
                                    "party without our written approval.  Any attempt to do so will be null and void and shall be considered a material breach of this Agreement.\n\n" +
                                    "B. You are solely responsible for all usage or activity on your account including, but not limited to, use of the account by any person who uses your Registration Information, " +
                                    "with or without authorization, or who has access to any mobile or other device on which your account resides or is accessible.\n\n" +
                                    "C. If you have reason to believe that your account is no longer secure (for example, in the event of a loss, theft or unauthorized disclosure or use of your Registration " +
                                    "Information or any credit, debit or charge card number stored on the App), you must promptly change the affected Registration Information by using the appropriate " +
                                    "update mechanism on the App, if available, close the account and notify our Privacy Policy Coordinator as described in the section below labeled \"Privacy.\"\n\n" +
                                    "3. FEES AND PAYMENTS:\n\n" +
                                    "A. Service Provider or third parties may charge you fees for products or services offered for sale through the App, and/or for access to portions of the App or the App as a whole.  " +
                                    "You agree to pay all fees and charges, including applicable taxes, incurred through your account at the rates in effect for the billing period in which such fees and charges are incurred, " +
                                    "including but not limited to charges for any products or services offered for sale through the App by Service Provider or by any third party vendor or provider " +
                                    "(such fees, charges and taxes shall collectively be referred to as \"Fees\"). Service Provider reserves the right to change the amount of, or basis for determining, " +
                                    "any Fees, and to institute new Fees, effective upon prior notice to you.\n\n" +
                                    "B. If you submit your credit, debit or charge card information to Service Provider upon registration or otherwise, you give Service Provider permission to " +
                                    "charge all Fees incurred through your account to the credit, debit or charge card you designate.  Any additional Fees (other than renewal fees) will be " +
                                    "charged at the time they are incurred.  If payment cannot be charged to your credit, debit or charge card or your payment is returned to Service Provider " +
                                    "for any reason, including charge back, Service Provider reserves the right to either suspend or terminate your account and all its obligations under this Agreement.\n\n" +
                                      "Section 3: PRIVACY \n\n" +
                                      "1. THE TYPE OF INFORMATION THE APP COLLECTS\n\n" +
                                      "A.  Service Provider will collect information through the App that you affirmatively choose to provide us, such as which television channels you listen to through the App, or " +
                                      "which pages you access, or when you provide your name, contact information, and similar information for such purposes as purchasing products, creating an account, " +
                                      "joining our loyalty programs, filling out a survey, entering contests, participating in promotions or electronic activities, or otherwise interacting with us through the App. " +
                                      "By downloading and using the App, you consent to receive materials and advertisements understand and acknowledge that you may receive emails and other communications from Service Provider " +
                                      "or our third party service providers. When you purchase a product through our App, we ask you to provide information to fulfill your order, which could include your name, email address, " +
                                      "phone number, shipping address, billing address and method of payment to facilitate your purchase. If you create an account on our website through our App, this personal information " +
                                      "will be stored by us. If you purchase products as a Site Guest, we will not store the personally identifiable information you provide. Optional information such as your age " +
                                      "or gender may also be requested.\n\n" +
                                      "B. Service Provider may also automatically collect information about the mobile or other device you use to access the App, including for example the make and model of your device, " +
                                      "and (if applicable) the type of browser software you use, the operating system you are running, and your Internet Protocol (\"IP\") address.  In addition, your location may be " +
                                      "collected and stored via the functionality of your mobile or other device and, if so, Service Provider may store and have access to such information.\n\n" +
                                      "C.  In some cases, Service Provider may also collect information from third-party sources, including social media sites and other sites with which we may partner on our promotions. " +
                                      "For example, if you post a comment on our Facebook page or send us a message on Twitter, we may collect and use that information as described in this Privacy Policy. " +
                                      "Please note that we may combine this information with other information that we collect about you and use it as described herein.\n \n" +
                                      "D. Our App may contain links to other websites, which are not under our control. We provide these links as a convenience to you and " +
                                      "to allow advertisers to promote their own sites or products. We do not endorse those sites, companies or their products or services, " +
                                      "and we make no representation on what information they may or may not collect, and we are not responsible to you for the information they collect.\n\n" +
                                    "2. HOW THE APP USES INFORMATION PROVIDED BY YOU\n\n" +
                                      "A. Service Provider uses personally identifying information you supply through the App to provide you with the service you have requested. We may also use the information for marketing analysis, " +
                                      "marketing communications, facilitating loyalty programs, and for other lawful purposes. We may communicate with you about new features, products or services, " +
                                      "and/or to improve the services that we offer by tailoring them to your needs. If you do not wish to receive such communications from us, please follow the opt-out instructions generally provided in such " +
                                      "communications. Unless otherwise specified on the App, Service Provider may sell or share personally identifying information with our affiliates and with carefully selected companies who we think can offer you services and products of interest to you. \n\n" +
                                      "B.  If you've registered on any part of the App, please use the mechanism on the App that allows you to change or update your member preferences or information, if available, to keep all such date accurate " +
                                      "and up-to-date.  Otherwise, contact our Privacy Policy Coordinator as described below with your changes.\n\n" +
                                      "C. We also allow access to our database by third parties that provide us with services, such as technical maintenance, but only for the purpose of and to the extent necessary to provide those services. " +
                                      "And if you choose to purchase items through features on the App, we may forward your information to third parties for services such as credit card processing and order fulfillment. There are also times " +
                                      "when you provide information about yourself to us on or through parts of the App that may be managed or participated in by third parties, such as shopping areas. In such cases, the information may be used by us " +
                                      "and by such third party(ies), each pursuant to its own policies. We may also provide your information to our advertisers, so that they can serve ads to you that meet your needs or match your interests. " +
                                      "While Service Provider will seek to require such third parties to follow appropriate privacy policies and will not authorize them to use this information except for the express purpose for which it is provided, " +
                                      "Service Provider does not bear any responsibility for any actions or policies of third parties.\n\n" +
                                    "D. We may also provide access to our database in order to cooperate with official investigations or legal proceedings, including, for example, in response to subpoenas, search warrants, court orders, or other legal process.\n\n" +
                                    "E. In addition, we reserve the right to use the information we collect about your mobile or other device (including its location), which may at times be able to identify you, for any lawful business purpose, " +
                                      "including without limitation to help diagnose problems with our servers, to gather broad demographic information, and to otherwise administer the App.  Location information about your device may specifically be used to " +
                                      "show you content and sponsored messaging based on location when and where that feature is available.\n\n" +
                                    "F. While your personally identifying information is protected as outlined above, we reserve the right to use, transfer, sell, and share aggregated, anonymous data about our users as a group " +
                                      "for any business purpose, such as analyzing usage trends and seeking compatible advertisers and partners.\n\n" +
                                    "G. In addition, as our business changes, we may buy or sell various assets.  In the event all or a portion of the assets owned or controlled by Service Provider, its parent or any subsidiary or affiliated " +
                                    "entity are sold, assigned, transferred or acquired by another company, the information from and/or about our App users may be among the transferred assets.\n\n\n" +
                                    "3. LOCAL DEVICE STORAGE\n\n" +
                                      "A. The App may place and/or store code or other types of information on your mobile or other device to control the display of ads, to track usage patterns, to deliver " +
                                      "editorial content, to record registration and personalization information, and/or other purposes (\"Local Device Storage\").  For example, if you register on any part of the App and are given the option to save your user name and password, " +
                                      "we may provide this convenience to you via Local Device Storage.  Local Device Storage may also involve your personally identifiable information.\n\n" +
                                    "B. Some of our advertisers may also use Local Device Storage or similar technologies in connection with your mobile or other device and, if so, Service Provider bears no responsibility or liability in connection therewith.\n\n" +
                                    "C. We may also use advertising service vendors to help present advertisements on the App.  These vendors may use Local Device Storage or similar technologies to serve you advertisements tailored to " +
                                      "interests you have shown, to determine whether you have seen a particular advertisement before and to avoid sending you duplicate advertisements. In doing so, these vendors may collect non-personal data " +
                                      "including for example the make and model of the mobile or other device you are using, and (if applicable) your location, the type of browser software you use, the operating system you are running, " +
                                      "IP address, content viewed, ads viewed, and other clickstream data. The use of Local Device Storage or similar technologies by these advertising service vendors is subject to their own privacy policies, " +
                                      "not ours, and Service Provider disclaims all liability in connection therewith.\n\n" +
                                    "D. If you don't want to be subject to Local Device Storage, your mobile or other device may include an option that allows you to not accept it.  However, if you disable Local Device Storage, some portions of the App may not " +
                                      "function properly.\n\n" +
                                    "4. INFORMATION SECURITY AND NOTIFICATION\n\n" +
                                      "Because no data transmission is completely secure, and no system of physical or electronic security is impenetrable, Service Provider cannot guarantee the security of the information you send to us or the security of our " +
                                      "servers or databases, and by using the App you agree to assume all risk in connection with the information sent to us or collected by us when you use the App.  In the unlikely event that we believe that the security of " +
                                      "your information in our possession or control may have been compromised, we may seek to notify you. If notification is appropriate, we may notify you through the App or otherwise via your mobile or other device.\n\n" +
                                    "5. KIDS AND PARENTS\n\n" +
                                      "This App is not intended for use by children, especially those under age 17. No one under age 17 is allowed to provide any personal information or use the public discussion areas, forums " +
                                      "and chats, if any are available on the App. If your children disclose information about themselves in publicly accessible areas of the App, they may get unsolicited messages from other parties. " +
                                      "Accordingly, you should tell them not to do so.\n\n" +
                                    "6. California Privacy Rights\n\n" +
                                      "Residents of the State of California may request a list of all third parties to which Service Provider has disclosed personal information during the preceding year for the third parties' direct marketing " +
                                      "purposes. If you are a California resident and want such a list, you must send a request to:\n\n" +
                                      "Example Media, Inc., d/b/a The Example Company\n" +
                                      "Attn: Legal Department\n" +
                                      "200 Sample Avenue, Suite 200\n" +
                                      "Anytown, MI 00000 \n" +
                                      "Email: privacy-administration@mail.example\n\n" +
                                      "You must provide the statement \"Your California Privacy Rights\" in the subject field of your e-mail or on the envelope or post card and in the actual request. " +
                                      "For all requests, please include your name, street address, city, state, and zip code. We will not accept requests via the telephone or by fax. We are not responsible for notices that are not labeled or sent properly, or that do not have complete information.\n\n" +
                                    "7. PRIVACY POLICY COORDINATOR:\n\n" +
                                      "If you have any concerns or questions about any aspect of this Agreement, please feel free to contact our Privacy Policy Coordinator as follows:\n\n" +
                                      "Privacy Policy Coordinator\n" +
                                      "Example Media, Inc., d/b/a The Example Company\n" +
                                      "200 Sample Avenue, Suite 200\n" +
                                      "Anytown, MI 00000 \n\n" +
                                      "Email: privacy-administration@mail.example\n\n" +
                                      "* * * * * * * * * * * * * *\n\n" +
                                      "If you do not agree to the above terms and conditions, you are forbidden from downloading, registering for, or using the App.");
          
          // Add the buttons in the positive case:
          builder.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
              // Runs on the user's Accept press, after showEula has returned. It relies on the
              // prefs and soundogEulaVersion fields that showEula set before building the dialog.
              public void onClick(DialogInterface dialog, int id) {
                  // Flag that in the event of a new app upgrade, we'll get a fresh set of
                  // eula being displayed.
                  SharedPreferences.Editor editor = prefs.edit();
                  // Stores true under this version's key, so the next showEula call for the same
                  // version name reads true and skips the dialog. After an upgrade that changes
                  // the name, the key differs and reads false again, which brings the dialog back.
                  editor.putBoolean(soundogEulaVersion, true);
                  // apply() updates the in-memory preferences at once and writes to disk in the
                  // background without returning a result. A later getBoolean in the same process
                  // therefore already sees true, and the click handler does not block the UI
                  // thread waiting on disk I/O the way commit() would.
                  editor.apply();
                  // Closes the dialog and leaves the activity running, so the user continues into
                  // the app. No result is set on this path.
                  dialog.dismiss();
              }
          });

          // Add the buttons in the negative case: 
          builder.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
              // Runs on Decline. No flag is written, so the same version's key stays unset and the
              // dialog appears again the next time showEula runs.
              public void onClick(DialogInterface dialog, int id) {
                // Sets the cancelled result code before finishing. An activity that started this
                // one for a result receives RESULT_CANCELED once it finishes. The result must be
                // set before finish() to be delivered.
                activityContext.setResult(Activity.RESULT_CANCELED);
                // AlertDialog buttons set through the builder dismiss the dialog after their
                // listener returns, so no explicit dismiss call is made on this path.
                activityContext.finish();  // When decline has been selected, the calling activity is finished.
              }
          });
          // Create the alert dialog for display. 
          AlertDialog dialog = builder.create(); 

          // Turns off closing by the back key and by touching outside the dialog. Without this,
          // the user could close the dialog without pressing either button. No flag would be
          // written, and the activity would keep running as if accepted until the next showEula
          // call. With it, Accept and Decline are the only ways out.
          dialog.setCancelable(false);          
        
          // show() puts the dialog on screen and returns without waiting for a button press. Like
          // other Android UI calls, it has to run on the main thread, which holds when showEula is
          // called from onCreate.
          dialog.show();
    }
  }
}
