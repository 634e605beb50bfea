/*
 * Cancel-button handler for the dialog built by TestServer.ifBuy; it only dismisses that dialog.
 */
package com.RaltaTec.test;

import android.content.DialogInterface;

final class  NegativeClickListener
  implements DialogInterface.OnClickListener
{
  NegativeClickListener(TestServer paramTestServer)
  {
    this.server = paramTestServer;

  }
  private TestServer server;

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.server.dialog.dismiss();
  }
}
