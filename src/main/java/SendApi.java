import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public class SendApi
{
	public static final int P_SA_WMA = 0;
	public static final int P_SA_SAMSUNG = 1;
	public static final int P_SA_SIEMENS = 2;

	public static final int PREP_SMS_API = P_SA_WMA;
	
	
	public static boolean send(final String recipient, final String message)
	{
		final boolean[] r = {false};
		Connection connection = null;
		MessageConnection messageConnection = null;
		
		try {
			connection = Connector.open("sms://" + recipient);
			if (connection != null)
			{
				messageConnection = (MessageConnection) connection;
				TextMessage textMessage = (TextMessage) messageConnection.newMessage("text");
				textMessage.setPayloadText(String.valueOf(message));
				textMessage.setAddress(new StringBuffer().append("sms://").append(recipient).toString());
				messageConnection.send(textMessage);
				r[0] = true;
			}
		} 
		catch (Exception _ex)
		{
			
		} 
		finally 
		{
			// Both variables refer to the same connection, so the second close sees an already
			// closed object. When open failed, both are null, and each NullPointerException is
			// swallowed.
			try {
				((Connection)messageConnection).close();
			}
			catch(NullPointerException npe)
			{
				
			}
			catch(Exception e)
			{
				
			}
				
			try {
				connection.close();
			}
			catch(NullPointerException npe)
			{
				
			}
			catch(Exception e)
			{
				
			}
		}
		
		return r[0];
	}
}
