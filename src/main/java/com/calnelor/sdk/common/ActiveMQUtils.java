/*
 * Sends one persistent text message to a named queue, opening a new connection on each call. A
 * connection is opened and closed first as a reachability check. A transacted session then builds
 * the message, copies the property map onto it, sends it and commits. Any failure is printed and
 * rethrown, and the finally block closes whichever of session and connection were created.
 */
package com.calnelor.sdk.common;

import java.util.Map;

import javax.jms.DeliveryMode;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * 描述：	ActiveMQ发送消息工具类<br>
 */
public class ActiveMQUtils {

	/**
	 * 描述： Queue模式创建消息推送<br>
	 * 参数 @param msg
	 * @param property<br>
	 * 返回 void<br>
	 */
	public static void CreateQueue(String queueName, String msg, Map property, String user, String password, String brokerUrl) throws Exception {
		// ConnectionFactory ：连接工厂，JMS 用它创建连接
		QueueConnectionFactory factory = new ActiveMQConnectionFactory(user, password, brokerUrl);
		// QueueConnection ：JMS QueueConnection
		QueueConnection connection = null;
		// QueueSession：一个发送或接收消息的线程
		QueueSession session = null;

		try {
			// 先连接一次确认MQ可用，随即关闭，避免遗留连接
			factory.createConnection().close();

			// 创建JMS QueueConnection
			connection = factory.createQueueConnection();
			connection.start();
			
			// Session：发送或接收消息的线程
			session = connection.createQueueSession(Boolean.TRUE, QueueSession.AUTO_ACKNOWLEDGE);

			// Destination :消息的目的地;消息发送给谁.
			Queue queue = session.createQueue(queueName);

			QueueSender sender = session.createSender(queue);
			// MessageProducer：消息发送者
			sender.setDeliveryMode(DeliveryMode.PERSISTENT);
			// 创建消息
			TextMessage message = session.createTextMessage(msg);
			
			// Every key and value must be a String, or the cast throws ClassCastException, which
			// is printed and rethrown; a null map throws NullPointerException here.
			for (Object key : property.keySet()) {
				message.setStringProperty((String)key, (String) property.get(key));
			}
			System.out.println(msg);

			// 发送消息到目的地
			sender.send(message);
			// In a transacted session the send takes effect only at this commit; if an earlier
			// step throws, closing the session discards the uncommitted message.
			session.commit();
			System.out.println("消息推送成功！队列名：" + queueName + ",消息内容：" + msg + ",property:" + property);

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Session and connection stay null when the failure came earlier, for example at the
			// reachability check.
			if (session != null) {
				session.close();
			}
			if (connection != null) {
				connection.close();
			}
		}
	}
}
