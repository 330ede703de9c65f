import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsSender {
	/**
	 * Returns true only when send() returned without throwing; every exception is swallowed and
	 * reported as false.
	 */
	public static boolean sendSms(String phone, String text) {
		boolean sent = false;
		MessageConnection msgConn = null;
		Connection conn = null;
		try {
			if ((conn = Connector.open("sms://" + phone)) != null) {
				msgConn = (MessageConnection) conn;
				TextMessage msg = (TextMessage) msgConn.newMessage("text");
				msg.setPayloadText(String.valueOf(text));
				msg.setAddress("sms://" + phone);
				msgConn.send(msg);
				sent = true;
			}
		} catch (Exception ex) {
		} finally {
			// Either reference may still be null if open failed; catching the null pointer keeps
			// the second close running.
			try {
				msgConn.close();
			} catch (NullPointerException nex) {
			} catch (Exception ex2) {}
			try {
				conn.close();
			} catch (NullPointerException nex) {
			} catch (Exception ex2) {}
		}
		return sent;
	}
}
