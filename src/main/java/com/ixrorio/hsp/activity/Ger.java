/*
 * Activity that, when created, shows the main layout, sets up the shared ConnectionManager with
 * one server address and a response handler tied to this activity and the device id, then sends a
 * blocking game brief list request and logs the reply. The header must be filled before the
 * request is serialized. The reply is decoded from the returned bytes before anything is read from
 * it. I/O, XDR and MRS errors are logged and end the method quietly.
 */
package com.ixrorio.hsp.activity;

import XDR.XDRException;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ixrorio.hsp.mhg.impl.NomadResponseHandler;
import com.ixrorio.hsp.nomad.connector.android.ConnectionManager;
import com.ixrorio.hsp.util.android.EncryptUtil;
import com.ixrorio.hsp.xdr.nomad_1_2.request.ReqGetGameBriefList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.AnsGetGameBriefList;
import com.ixrorio.hsp.xdr.nomad_1_2.response.GameBrief;
import com.nhncorp.mrs.IllegalMRSObjectException;
import com.nhncorp.mrs.R;
import com.nhncorp.mrs.address.AddressDuplicationException;

import java.io.IOException;
import java.util.List;

public class Ger extends Activity {
    private static final String TAG = "Ger";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);       

        setContentView(R.layout.main);

        try {     
            ConnectionManager connMgr = ConnectionManager.getInstance();
            
            try {
                // The manager takes an array of addresses; here it holds a single entry.
                String addresses[] = new String[1];
                addresses[0] = "203.0.113.10:10100";
                // The same device id goes both to the handler and to the manager's initialize
                // call.
                String udid = EncryptUtil.getUdid(getApplicationContext());
                connMgr.initialize(addresses, "A:0:1001:0:0:0", 10, new NomadResponseHandler(Ger.this, 10100, udid), udid);
            } catch (AddressDuplicationException e) {
                // A duplicate-address failure is only printed, and the request below is still
                // sent.
                e.printStackTrace();
            }
            
            ReqGetGameBriefList reqGetGameBriefList = new ReqGetGameBriefList();
            reqGetGameBriefList.clientPlatformNo = 1;
            
            // Must run before Save(), because Save() serializes whatever the header holds at that
            // moment.
            connMgr.makeHeader(reqGetGameBriefList.header);    
            byte[] buff = reqGetGameBriefList.Save();
            
            // Blocks until the server's reply bytes come back.
            byte[] ansByteArray = connMgr.syncCall(buff);
            
            AnsGetGameBriefList ansGetGameBriefList = new AnsGetGameBriefList();
            // Decodes the reply starting at offset 0 of the returned array.
            ansGetGameBriefList.Load(ansByteArray, 0);
            
            // Checking the log level first skips building strings and walking the list when INFO
            // is off for this tag.
            if (Log.isLoggable(TAG, Log.INFO)) {
                Log.i(TAG, "return gameBrief size = " + ansGetGameBriefList.gameBriefList.size());
                List<GameBrief> gameBriefList = ansGetGameBriefList.gameBriefList;
                for (GameBrief gameBrief : gameBriefList) {
                    Log.i(TAG, gameBrief.gameName);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (XDRException e) {
            Log.e(TAG, e.getMessage(), e);
        } catch (IllegalMRSObjectException e) {
            Log.e(TAG, e.getMessage(), e);
        } 
    }
}
