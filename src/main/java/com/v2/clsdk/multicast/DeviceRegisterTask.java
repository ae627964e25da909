package com.v2.clsdk.multicast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Desc The device registration task: Sends the device registration protocol
 */
public class DeviceRegisterTask
{
	
	public final int MAX_RECEIVE_UDP_BUFFER_SIZE = 1500;
	
	public final int MAX_SEND_COUNT = 1;
	
	public interface DeviceRegisterCallback
	{	
		public void onResult(DeviceRegisterResult result);
	}
	
	public class ProcessDataThread implements Runnable
	{
		public DatagramPacket dataPacket;
		
		public DeviceRegisterCallback callback;

		public ProcessDataThread(DatagramPacket dataPacket, DeviceRegisterCallback callback)
		{
			this.dataPacket = dataPacket;
			this.callback = callback;
		}

		@Override
		public void run()
		{
			try
			{
				DeviceRegisterResult result = BroadcastMessage.deviceRegisterRequestResultParse(dataPacket);
				System.out.println(String.format("register device result code=[%s]", result.getCode()));
				
				if (callback != null)
				{
					System.out.println("register device: " + result);
					callback.onResult(result);
					
					// stop sending
					mStopSend = true;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}
	
	// device registration callback interface
	public DeviceRegisterCallback mCallback;
	public DeviceRegisterParams mParams;
	
	// using the thread
	public ExecutorService mExecutorService;
	
	// the thread that sends the registration request
	public Thread mRegisterThread;
	
	// using the socket to try to send the data
	public DatagramSocket mRegisterSocket;
	
	// add a variables to determine whether to send
	public boolean mStopSend = false;

	public DeviceRegisterTask(DeviceRegisterParams devParam, DeviceRegisterCallback callback)
	{
		this.mParams = devParam;
		this.mCallback = callback;
		
		mExecutorService = Executors.newCachedThreadPool();
		
		System.out.println("register param: " + mParams);
	}

	/**
	 * @Desc add a request for bound devices
	 */
	private void registerMessage()
	{
		try
		{
			if (mRegisterSocket == null || mRegisterSocket.isClosed())
			{
				mRegisterSocket = new DatagramSocket();
				
				// set read timeout
				mRegisterSocket.setSoTimeout(mParams.getTimeout());
			}
			
			// get request data
			byte[] data = BroadcastMessage.deviceRegisterRequestMsg(mParams);
			
			// create to send frame
			byte[] emptyData = new byte[0];
			DatagramPacket sendPacket = new DatagramPacket(emptyData, 0, mParams.getDeviceInfo().getInetAddress(),
					mParams.getDeviceInfo().getPort());

			// set data frame
			sendPacket.setData(data);
			sendPacket.setLength(data.length);
			
			// create to receive the frame
			byte[] ackData = new byte[MAX_RECEIVE_UDP_BUFFER_SIZE];
			DatagramPacket ackPacket = new DatagramPacket(ackData, MAX_RECEIVE_UDP_BUFFER_SIZE);
			
			int count = 0;
			
			//add a variables to determine whether to send
			while (!mStopSend && count < MAX_SEND_COUNT)
			{
				count++;
				
				try
				{
					// send the request to the device
					mRegisterSocket.send(sendPacket);
					
					System.out.println(String.format("send data lens=[%s]", data.length));
					
					// receive the device return
					mRegisterSocket.receive(ackPacket);
					
					// process the response in a worker thread
					mExecutorService.execute(new ProcessDataThread(ackPacket, mCallback));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (mRegisterSocket != null)
			{
				// close the socket
				mRegisterSocket.close();
				mRegisterSocket = null;
			}
		}
	}
	
	private void startSendRegisterMessage()
	{
		try
		{
			if (mRegisterThread != null)
			{
				mRegisterThread.interrupt();
				
				// close the socket so a blocked receive returns, then wait for the thread to end
				DatagramSocket socket = mRegisterSocket;
				if (socket != null)
				{
					socket.close();
				}
				mRegisterThread.join();
				mRegisterThread = null;
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}

		mRegisterThread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				registerMessage();
			}
		});

		if (mRegisterThread != null && !mRegisterThread.isAlive())
		{
			mRegisterThread.start();
		}
	}
	
	/**
	 * @Desc ready to send
	 */
	public void start()
	{
		mStopSend = false;
		
		startSendRegisterMessage();
	}
	
	/**
	 * @Desc pause send
	 */	
	public void stop()
	{
		mStopSend = true;
		
		try
		{
			if (mRegisterSocket != null)
			{
				mRegisterSocket.close();
				mRegisterSocket = null;
			}
			
			if (mRegisterThread != null)
			{
				mRegisterThread.interrupt();
				mRegisterThread = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
