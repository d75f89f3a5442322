/*
 * Builds a consent dialog from an inflated layout, adapts its buttons and list to the juris value,
 * and then shows it on the UI thread. Pressing accept or decline dismisses the dialog and saves
 * juris and a state (2 or 1) in the default shared preferences. It then passes one of two fixed
 * consent strings to the storage and decoder classes before calling the callback. Cancelling,
 * which is possible only when isChangeNotification is true, reuses the saved state instead of
 * writing a new one. The opt-out, link and list-item handlers each open a URL through an
 * ACTION_VIEW intent.
 */
package consent.ui;

import logging.Logger2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.smaato.soma.cmpconsenttool.model.ConsentStringDecoder;
import com.smaato.soma.cmpconsenttool.storage.CMPStorage;

/**
 * Shows the privacy consent dialog and stores the user's choice.
 */
public class ConsentDialog {
    /**
     * Views are found and configured on the calling thread; only building and showing the dialog
     * run inside runOnUiThread. The accept and decline listeners are attached later because they
     * need the created dialog.
     */
    public static void showPrivacyDialog
            (final Activity activity, final ConsentCallback callback,
            final int juris, String[] userDataLabels, final String[] userDataUrls,
            final String accessUrl, final boolean isChangeNotification) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View promptsView = inflater.inflate(LayoutIds.consentDialogLayout, null);

        Button acceptButton = promptsView.findViewById(ViewIds.acceptButton);
        final Button declineButton = promptsView.findViewById(ViewIds.declineButton);

        Button optOutButton = promptsView.findViewById(ViewIds.optOutButton);
        optOutButton.setOnClickListener(v -> openOptOutPage(activity, v));

        Button linkButton = promptsView.findViewById(ViewIds.linkButton);
        linkButton.setOnClickListener(v -> openLink(activity, accessUrl, v));

        // Any juris value other than 1, 2 or 3 leaves the layout exactly as it was inflated.
        switch (juris) {
            case 3:
                promptsView.findViewById(ViewIds.optOutButton).setVisibility(View.VISIBLE);
                declineButton.setText(StringIds.primaryButtonText);
                linkButton.setText(StringIds.secondaryButtonText);
                break;

            case 2:
                promptsView.findViewById(ViewIds.listContainer).setVisibility(View.VISIBLE);
                ListView listView = promptsView.findViewById(ViewIds.listView);
                // Label positions must line up with userDataUrls, because a click on row n opens
                // userDataUrls[n].
                ArrayAdapter<String> listAdapter = new ArrayAdapter<String>(activity, LayoutIds.listItemLayout, userDataLabels);
                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener((parent, view, position, id) -> openListItemLink(userDataUrls, activity, parent, view, position, id));
                declineButton.setVisibility(View.VISIBLE);
                linkButton.setVisibility(View.GONE);
                break;

            // For juris 1 on a first prompt, hiding decline and being non-cancelable leave accept
            // as the only way to close the dialog.
            case 1:
                if (!isChangeNotification)
                    promptsView.findViewById(ViewIds.declineButton).setVisibility(View.GONE);
                break;
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Logger2.log("%d", juris);
                // setCancelable(isChangeNotification) means a back press or an outside tap reaches
                // onCancel only for change notifications.
                final AlertDialog alertDialog = new AlertDialog.Builder(activity, StyleIds.dialogThemeId)
                        .setTitle("Privacy Notice")
                        .setView(promptsView)
                        .setCancelable(isChangeNotification)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // keep the user's previous choice; only an earlier acceptance counts as consent
                                int previousState = PreferenceManager.getDefaultSharedPreferences(activity)
                                        .getInt("l_csnt_state", 0);
                                storeConsent(previousState == 2);
                            }
                        }).create();
                acceptButton.setOnClickListener(v -> setConsent(true, alertDialog, activity, juris, v));
                declineButton.setOnClickListener(v -> setConsent(false, alertDialog, activity, juris, v));
                try {
                    alertDialog.show();
                }
                catch (Exception e) {

                }
            }

            // commit() writes synchronously, so the new state is stored before storeConsent and
            // the callback run. For example, declining with juris 2 stores l_csnt_juris=2 and
            // l_csnt_state=1.
            private void setConsent(final boolean allowConsent, AlertDialog alertDialog, Activity activity, int juris, View v) {
                alertDialog.dismiss();
                // state 2 = accepted, 1 = declined
                PreferenceManager.getDefaultSharedPreferences(activity).edit()
                        .putInt("l_csnt_juris", juris)
                        .putInt("l_csnt_state", allowConsent ? 2 : 1)
                        .commit();
                storeConsent(allowConsent);
            }

            // Picks one of two fixed strings by allowConsent, stores it, runs it through the
            // decoder, and reports to the callback. The first callback argument is always true on
            // this path.
            private void storeConsent(boolean allowConsent) {
                String consentString;
                if (allowConsent) {
                    consentString = "BOPRRCROPRRCRABABAKOAf-AAAAVmABgACArIA";
                } else {
                    consentString = "BOPRRCROPRRGXABABAKOAf-AAAAVmAAA";
                }
                CMPStorage.setConsentString(activity, consentString);
                new ConsentStringDecoder(activity).processConsentString(consentString);
                callback.onConsentResult(true, allowConsent);
            }
        });
    }

    /**
     * Opens a fixed opt-out page URL with an ACTION_VIEW intent; the clicked view is not used.
     */
    private static void openOptOutPage(Activity activity, View v) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://consent-vendor.example/opt-out-form/"));
        activity.startActivity(i);
    }

    /**
     * Any exception from parsing the URL or starting the activity, such as no app handling
     * ACTION_VIEW, is turned into a long toast.
     */
    private static void openLink(Activity activity, String url, View v) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(i);
        }
        catch (Exception e) {
            Toast.makeText(activity, "You might not have a web browser. Please install one first.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * position indexes userDataUrls directly; parent, view and id are not used.
     */
    private static void openListItemLink(String[] userDataUrls, Activity activity, AdapterView<?> parent, View view, int position, long id) {
        String url = userDataUrls[position];
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(i);
    }

    /**
     * Invoked once for each accept, decline or cancel.
     */
    public interface ConsentCallback {
        public void onConsentResult(boolean isJurisdictionAuthorizedWithoutConsent, boolean hasConsented);
    }
}
