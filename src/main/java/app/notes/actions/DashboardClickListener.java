/*
 * Turns a tile index fixed at construction into a dashboard action when its view is clicked.
 * Indices 0, 1, 2, 4 and 5 start another screen with an explicit Intent and leave the dashboard
 * open behind it. Indices 3, 6 and 7 put a padded text view inside a ScrollView and pass it to a
 * new AlertDialogBuilder with a single "OK" label. Any other index calls finishAffinity. An instance
 * holds nothing but the index and the activity, so each tile needs its own instance, and that
 * instance can be clicked any number of times.
 */
package app.notes.actions;

import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.notes.ui.CouponsActivity;
import com.example.notes.ui.DashboardActivity;
import com.example.notes.ui.GameActivity;
import com.example.notes.ui.MainActivity;
import com.example.notes.ui.ScanActivity;
import com.example.notes.ui.WebViewActivity;

import alerts.AlertDialogBuilder;
import support.DialogParams;

// -------- Dashboard click helpers --------

public final class DashboardClickListener implements View.OnClickListener {
  /**
   * Fixed per instance. Values 0 through 7 pick a case in onClick; every other value, negative
   * ones included, falls to the default branch that closes the activities.
   */
  public final int action;
  /**
   * Every action runs against this activity: it is the context for the Intents, text views and
   * builders.
   */
  public final DashboardActivity activity;

  /**
   * The index is not checked here, so an out-of-range value only shows up on click, through the
   * default branch.
   */
  public DashboardClickListener(DashboardActivity activity, int idx) {
    action = idx; this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    switch (action) {
      case 0:
        // The explicit Intent carries no flags, so the target opens on top and the dashboard stays
        // on the back stack; pressing Back returns here.
        activity.startActivity(new Intent(activity, MainActivity.class));
        break;
      case 1:
        activity.startActivity(new Intent(activity, WebViewActivity.class));
        break;
      case 2:
        activity.startActivity(new Intent(activity, GameActivity.class));
        break;
      // Help: Html.fromHtml in legacy mode turns the <b> tag into bold text and each <br/> into a
      // line break, so two <br/> in a row leave a blank line between blocks.
      case 3: {
        TextView tv = new TextView(activity);
        tv.setText(Html.fromHtml(
            "<b>Welcome to Coral Haven Services</b><br/><br/>" +
            "\u2022 Manage quick notes in Coral Notation.<br/>" +
            "\u2022 Launch in\u2011app services via Coral Services.<br/>" +
            "\u2022 Play the Coral Restaurant Game in fullscreen.<br/>" +
            "\u2022 Scan Coral coupons and view saved coupons.<br/><br/>" +
            "Use the tiles to get started.", Html.FROM_HTML_MODE_LEGACY));
        // setPadding takes pixels, so the 48 px sides and 24 px top and bottom do not scale with
        // screen density. setTextSize(16) uses sp, so the text size does.
        tv.setPadding(48, 24, 48, 24);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setTextSize(16);
        // Wrapping the text in a ScrollView lets text taller than the available space scroll
        // instead of being cut off.
        ScrollView sv = new ScrollView(activity);
        sv.addView(tv);
        // A new builder is made on every click, so nothing carries over between taps. Its params
        // get the title "Help" and the scroll view; then the positive button gets "OK" and no
        // listener, and the dialog is shown. The About and License cases repeat this with their own
        // strings.
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        DialogParams params = builder.params;
        params.title = "Help";
        params.view = sv;
        builder.setPositiveButton("OK", null);
        builder.show();
        break;
      }
      case 4:
        activity.startActivity(new Intent(activity, ScanActivity.class));
        break;
      case 5:
        activity.startActivity(new Intent(activity, CouponsActivity.class));
        break;
      // About: the anchor in the HTML becomes a link span, and the LinkMovementMethod set below is
      // what makes a tap on that span act.
      case 6: {
        TextView tv = new TextView(activity);
        tv.setText(Html.fromHtml("Coral Haven Services<br/><br/>Version 11.1784<br/><a href='https://coralhaven.example'>coralhaven.example</a>", Html.FROM_HTML_MODE_LEGACY));
        tv.setPadding(48, 24, 48, 24);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setTextSize(16);
        ScrollView sv = new ScrollView(activity);
        sv.addView(tv);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        DialogParams params = builder.params;
        params.title = "About";
        params.view = sv;
        builder.setPositiveButton("OK", null);
        builder.show();
        break;
      }
      // License: the text is set without Html.fromHtml, so its \n characters are the only line
      // breaks and its quotes show literally. It uses 14 sp instead of 16 and sets no movement
      // method, since it holds no link spans.
      case 7: {
        TextView tv = new TextView(activity);
        tv.setText("This End-User License Agreement (\"EULA\") is a legally binding agreement between you (the individual end-user, hereinafter \"Licensee\" or \"You\") and Coral Haven (the legal entity, hereinafter \"Licensor\" or \"We\") for the use of the Coral Haven mobile application (the \"Licensed Application\"). BY INSTALLING, ACCESSING, OR USING THE LICENSED APPLICATION, YOU AGREE TO BE BOUND BY THE TERMS OF THIS EULA. IF YOU DO NOT AGREE TO THE TERMS OF THIS EULA, DO NOT INSTALL, ACCESS, OR USE THE LICENSED APPLICATION.\n\n1. License Grant (Consumer Use)\n1.1. Grant of License: The Licensor (Coral Haven) grants You a revocable, non-exclusive, non-transferable, non-sublicensable, limited license to install and use the Licensed Application on a single, authorized Android device that You own or control (the \"Device\"). This license is granted strictly for Your personal, non-commercial use to access and manage services related to Your staycation bookings with Coral Haven.\n1.2. Scope: The Licensed Application is licensed, not sold, to You. The terms of this EULA will govern any content, materials, or services accessible from or purchased within the Licensed Application, as well as any updates provided by the Licensor.\n\n2. Restrictions on Use\nYou agree not to, and you will not permit others to: Reverse engineer, decompile, disassemble, or attempt to derive the source code of the Licensed Application, any updates, or any part thereof. Modify, adapt, translate, or create derivative works based on the Licensed Application. Rent, lease, lend, sell, redistribute, sublicense, or otherwise transfer the Licensed Application to any third party. Use the Licensed Application for any commercial purpose other than managing Your personal bookings and services provided by Coral Haven. Remove, obscure, or alter any copyright, trademark, or other proprietary rights notices contained within or accessed in conjunction with the Licensed Application.\n\n3. Intellectual Property Rights\n3.1. Ownership: You acknowledge and agree that the Licensed Application is proprietary to the Licensor (Coral Haven) and protected by intellectual property laws and treaties. The Licensor retains all right, title, and interest in and to the Licensed Application, including all intellectual property rights therein. This EULA does not grant You any ownership rights in the Licensed Application.\n\n4. Term and Termination\n4.1. Term: This EULA is effective until terminated by You or the Licensor.\n4.2. Termination by You: You may terminate this EULA by uninstalling the Licensed Application from your Device and ceasing all use of the services.\n4.3. Termination by Licensor: The Licensor may terminate this EULA immediately without notice if You fail to comply with any term(s) of this EULA.\n4.4. Effect of Termination: Upon termination, You must cease all use of the Licensed Application and destroy all copies, full or partial.\n\n5. Disclaimer of Warranties\n5.1. No Warranty: The Licensed Application is provided to You \"AS IS\" and \"AS AVAILABLE\" with all faults and defects without warranty of any kind. The Licensor expressly disclaims all warranties, whether express, implied, statutory, or otherwise, including all implied warranties of merchantability, fitness for a particular purpose, title, and non-infringement.\n5.2. Functionality: The Licensor does not warrant that the functions contained in the Licensed Application will be uninterrupted or error-free.\n\n6. Limitation of Liability\nTo the maximum extent permitted by applicable law, in no event shall the Licensor (Coral Haven) be liable for personal injury, or any incidental, special, indirect, or consequential damages whatsoever, including, without limitation, damages for loss of profits, loss of data, business interruption, or any other commercial damages or losses, arising out of or related to Your use or inability to use the Licensed Application.\n\n7. Google Play Store Specific Terms\n7.1. Acknowledgement: You acknowledge that this EULA is between You and the Licensor (Coral Haven) only, and not with Google. Google is not responsible for the Licensed Application or the content thereof.\n7.2. Maintenance and Support: The Licensor is solely responsible for providing maintenance and support services with respect to the Licensed Application, as specified in this EULA, or as required under applicable law. Google has no obligation whatsoever to furnish any maintenance and support services with respect to the Licensed Application.\n7.3. Third-Party Beneficiary: Google and its subsidiaries are third-party beneficiaries of this EULA, and upon Your acceptance of the terms and conditions of this EULA, Google will have the right (and will be deemed to have accepted the right) to enforce this EULA against You as a third-party beneficiary thereof.\n\n8. Governing Law\nThe laws of the Philippines , excluding its conflicts of law rules, shall govern this EULA and Your use of the Licensed Application.");
        tv.setPadding(48, 24, 48, 24);
        tv.setTextSize(14f);
        ScrollView sv = new ScrollView(activity);
        sv.addView(tv);
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        DialogParams params = builder.params;
        params.title = "License";
        params.view = sv;
        builder.setPositiveButton("OK", null);
        builder.show();
        break;
      }
      // Any index outside 0 to 7 ends up here. finishAffinity finishes this activity and the
      // activities below it in the same task that share its affinity.
      default:
        activity.finishAffinity();
        break;
    }
  }
}
