/*
 * Copies a TicketCodeInfo into a TicketsModel and ends the scanner screen with RESULT_OK and the
 * model under the ticket extra.
 */
package com.vallerel.codeaction.resulthandler;

import android.app.Activity;
import android.content.Intent;

import com.vallerel.codeaction.QRCodeActionInfo;
import com.vallerel.codeaction.QRCodeScannerView;
import com.vallerel.codeaction.TicketCodeInfo;
import com.vallerel.scoreboard.ticket.TicketsModel;

public class TicketQRCodeResultHandler extends BaseQRCodeHandler{

    public TicketQRCodeResultHandler(QRCodeScannerView view) {
        super(view);
    }

    @Override
    public void onScanResult(QRCodeActionInfo qrCodeActionInfo) {
        Intent intent = new Intent();
        TicketsModel ticket = null;
        // Any other info type leaves ticket null, yet the screen still exits with RESULT_OK and a
        // null ticket extra.
        if (qrCodeActionInfo instanceof TicketCodeInfo){
            TicketCodeInfo tci = (TicketCodeInfo) qrCodeActionInfo;
            ticket = new TicketsModel();
            // The field mapping follows TicketsQRCodeDataAnalyzer: cpid becomes ticketID, matchId
            // becomes matchID, secret becomes secret and userid becomes userid.
            ticket.setTicketID(tci.getCpId());
            ticket.setMatchID(tci.getId());
            ticket.setSportType(tci.getStype());
            ticket.setSecret(tci.getTk());
            ticket.setUserid(tci.getCpUid());
        }
        intent.putExtra("ticket", ticket);
        mView.exit(Activity.RESULT_OK, intent);
    }
}
