package com.ixrorio.nomad.provider;

import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqSetAllowPhoneBook;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsSetAllowPhoneBook;
import com.ixrorio.nomad.connector.NomadConnector;
import com.ixrorio.nomad.util.Log;

/**
 * Stores the member's consent to the use of the phone book on the game server.
 */
public class PhoneInfoProvider {

    public AnsSetAllowPhoneBook setAllowPhoneBook(boolean _allow) throws Exception {

        NomadConnector connector = NomadConnector.getInstance();
        ReqSetAllowPhoneBook req = new ReqSetAllowPhoneBook();
        AnsSetAllowPhoneBook ans = new AnsSetAllowPhoneBook();

        connector.makeHeader(req.header);

        req.allowPhoneBook = _allow;

        ans = (AnsSetAllowPhoneBook)connector.syncCall(req, ans);
        return ans;

    }

    /** Stores the consent given on a screen, on a thread of its own (screens answer on the UI thread). */
    public void allowPhoneBookInBackground() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    setAllowPhoneBook(true);
                } catch (Exception e) {
                    Log.e("PhoneInfoProvider", "the phone-book consent was not stored", e);
                }
            }
        }).start();
    }
}
