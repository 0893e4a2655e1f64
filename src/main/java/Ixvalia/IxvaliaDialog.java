/*
 * Shows modal Android dialogs for the native code and reports the user's choice back through two
 * native callbacks. initDialogs stores the Activity in static state that every other method builds
 * on, so it must run before any dialog opens. openAlertRequester sends 0 or 1 to the native side
 * unless QuitRequester is set, in which case yes closes the Activity. openNameRequester sends the
 * entered text, or a fixed string on cancel. The progress dialog is kept in a static field so
 * closeProgressDialog can dismiss it later.
 */
package Ixvalia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

public class IxvaliaDialog
{

    private static Activity mActiv = null;
    private static AlertDialog mDialog = null;

    /**
     * When true, the alert's yes button finishes the Activity instead of answering the native
     * side, and no sends nothing; initDialogs resets it to false.
     */
    public static Boolean QuitRequester = false;
    private static EditText mEditText = null;
    private static ProgressDialog mProgress = null;

    public static int Resource_icon = -1;

    public void initDialogs(Activity Activ)
    {
        mActiv = Activ;
        QuitRequester = false;
    }

    public static void openAlertRequester( String title, String question, String positive, String negative )
    {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(mActiv);
        alt_bld.setMessage( question );
        // The back key and outside taps cannot dismiss this alert, so the native side only hears
        // back through one of the two buttons.
        alt_bld.setCancelable(false);
        alt_bld.setPositiveButton( positive, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                MandLog.dbgmsg("User Pressd Yes.");
                // Yes reports answer 0, and no, below, reports 1.
                if(QuitRequester)
                {
                    MandLog.dbgmsg("Quit Requester.. finish()");
                    mActiv.finish();
                } else {
                    // pass the answer on to the native code
                    nativeGotRequesterAnswer(0);
                }
            }
        });

        alt_bld.setNegativeButton( negative, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                MandLog.dbgmsg("User Pressd No.");
                if(QuitRequester == false)
                {
                    nativeGotRequesterAnswer(1);
                }
                dialog.cancel();
            }
        });


        // Resource_icon is read each time an alert opens, so a change to it affects only later
        // alerts.
        mDialog = alt_bld.create();
        mDialog.setTitle(title);
        mDialog.setIcon( Resource_icon );
        mDialog.show();
    }

    public static void openNameRequester( String title, String question, String text )
    {

        AlertDialog.Builder name_bld = new AlertDialog.Builder(mActiv);

        name_bld.setTitle(title);
        name_bld.setMessage(question);

        // Now Create The Edit Text Box
        mEditText = new EditText( mActiv );
        // The box is pre-filled with text, so pressing Ok without editing sends that text back
        // unchanged.
        mEditText.setText( text );
        mEditText.setSingleLine(true);
        mEditText.setMaxLines(1);
        mEditText.setMaxWidth(200);
        mEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        name_bld.setView(mEditText);

        name_bld.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String newname = mEditText.getText().toString();
                MandLog.dbgmsg("GotTextEntry (OK): '"+newname+"'");
                nativeGotTextEntry(newname);
            }
        });

        // This builder stays cancelable, so the back key reaches this listener, which reports the
        // fixed string "No Name" so the native side still gets an answer.
        name_bld.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            public void onCancel(DialogInterface dialog)
            {
                MandLog.dbgmsg("OnCancel!");
                nativeGotTextEntry("No Name");
            }
        });

        name_bld.show();
    }


    public static void openProgressDialog( String title, String message )
    {
        // Shows an indeterminate spinner with no buttons, which stays up until closeProgressDialog
        // dismisses it.
        mProgress = ProgressDialog.show( mActiv, title, message, true );
    }

    public static void closeProgressDialog()
    {
        if( mProgress != null )
        {
            MandLog.dbgmsg("mProgress.dismiss()");
            mProgress.dismiss();
            // Clearing the field makes a second close call a logged no-op.
            mProgress = null;
        }else{
            MandLog.dbgmsg("mProgress == null");
        }
    }


    // Native Functions
    private static native void nativeGotRequesterAnswer(int answer);
    private static native void nativeGotTextEntry(String text);


}
