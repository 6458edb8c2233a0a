package com.calnelor.sdk.common;

import javax.jms.JMSException;
import javax.jms.MessageConsumer;
import javax.jms.MessageListener;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;

import org.apache.activemq.ActiveMQConnectionFactory;

/**
 * 描述：	ActiveMQ监听器<br>
 */
public class ActiveMQListener {

	// ConnectionFactory ：连接工厂，JMS 用它创建连接
	static QueueConnectionFactory factory = null;
	// QueueConnection ：JMS QueueConnection
	static QueueConnection connection = null;
	// Session：一个发送或接收消息的线程
	static QueueSession session = null;

	/**
	 * Builds the factory only once but opens a new connection and session on every call. A
	 * JMSException is only printed, so the previous session stays in place, or null on first use.
	 */
	private static void init(String user, String password, String brokerUrl) {
		if (factory == null)
			factory = new ActiveMQConnectionFactory(user, password, brokerUrl);
		try {
			connection = factory.createQueueConnection();
			connection.start();
			session = connection.createQueueSession(Boolean.FALSE, QueueSession.AUTO_ACKNOWLEDGE);

		} catch (JMSException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 描述： 方法名称 start<br>
	 * 参数 @param user<br>
	 * 参数 @param password<br>
	 * 参数 @param brokerUrl<br>
	 * 参数 @throws Exception<br>
	 * 返回 void<br>
	 */
	public void start(String user, String password, String brokerUrl)
			throws Exception {
		init(user, password, brokerUrl);
		System.out.println("Consumer:->Begin listening...");
	}

	/**
	 * 描述：	获取session，尚未创建时先初始化连接<br>
	 * 参数	@return<br>
	 * 返回	Session<br>
	 */
	private static QueueSession getSession(String user, String password, String brokerUrl) {
		// After start, this reuses the session from init, so every consumer added shares that one
		// session and connection.
		if (session == null)
			init(user, password, brokerUrl);
		return session;
	}

	/**
	 * 描述： 消息消费者
	 * @param queueName
	 * 参数 @param messageListener<br>
	 * 参数 @throws Exception<br>
	 * 返回 void<br>
	 */
	public static void addConsumer(String queueName, MessageListener messageListener, String user, String password, String brokerUrl)
			throws Exception {
		try {
			QueueSession qSession = getSession(user, password, brokerUrl);
			Queue queue = qSession.createQueue(queueName);
			MessageConsumer consumer = qSession.createConsumer(queue);
			consumer.setMessageListener(messageListener);
		} catch (Exception e) {
			// Failures are printed and not rethrown, so callers never see them through the throws
			// clause.
			e.printStackTrace();
		}
	}
}
