/*
 * Confirm-button handler for TestServer.ifBuy's dialog. It checks the balance for the pending
 * download app if one is set, otherwise for the pending video, then dismisses the dialog.
 */
package com.RaltaTec.test;

import android.content.DialogInterface;

final class PositiveClickListener   implements DialogInterface.OnClickListener {
	
	 private TestServer server;
	  PositiveClickListener(TestServer paramTestServer)
	  {
	    this.server = paramTestServer;
	  }

	 public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	  {
		 if ((this.server.downloadAppId != null) && (!(this.server.downloadAppId.equals("")))) {
		      this.server.isBalanceApp(this.server.downloadAppId);
		    } else if ((this.server.viewAppId != null) && (!(this.server.viewAppId.equals("")))) {
		      this.server.isBalanceView(this.server.viewAppId);
		    }
		    this.server.dialog.dismiss();
	  }

}
