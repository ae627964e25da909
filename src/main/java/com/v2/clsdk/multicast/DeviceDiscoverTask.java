/*
 * Runs LAN discovery on its own thread: it repeatedly multicasts a JSON request, reads at most one
 * reply per round, and hands each reply to a cached thread pool for parsing and delivery to the
 * callback. Params and callback must be set before start(), through either the two-argument
 * constructor or the setters when using getInstance(). start() stops any previous run and waits
 * for it to finish. stop() sets the stop flag, interrupts the thread and closes the socket so that
 * a blocked receive returns. onDiscoverTimeout is reported when a run ends on its own, but not
 * after stop().
 */
package com.v2.clsdk.multicast;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @Desc LAN device discovery task: sending multicast protocol
 */
public class DeviceDiscoverTask
{

	public final int MAX_RECEIVE_UDP_BUFFER_SIZE = 1500;
	
	/**
	 * getInstance builds this with the no-argument constructor, so its params and callback stay
	 * null until the setters are called.
	 */
	public static volatile DeviceDiscoverTask instance;
	
	public class ProcessUdpDataThread implements Runnable
	{

		public DatagramPacket dataPacket;
		
		public DeviceDiscoverCallback callback;

		public ProcessUdpDataThread(DatagramPacket dataPacket, DeviceDiscoverCallback callback)
		{
			this.dataPacket = dataPacket;
			this.callback = callback;
		}

		@Override
		public void run()
		{
			// Runs on a pool thread, so the callback is called off the broadcast thread and
			// possibly concurrently for replies that arrive close together. Exceptions from
			// parsing or from the callback are logged here.
			try
			{
				// parsing the device discovery result
				DeviceDiscoverResult result = BroadcastMessage.deviceDiscoverResultParse(dataPacket);
				System.out.printf("Device discover, code=[%s]", result.getCode());
				
				if (callback != null)
				{
					System.out.println("discover device: " + result.toString());
					
					callback.onReceiveDeviceInfo(result);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

	}
	
	// locate device callback interface
	public interface DeviceDiscoverCallback
	{	
		// The interface returned after searching for a device
		public void onReceiveDeviceInfo(DeviceDiscoverResult result);
		
		// Interface for timeout after finding device 
		public void onDiscoverTimeout();
	}
	
	// using the thread
	public ExecutorService mExecutorService;

	public DeviceDiscoverParams mDeviceDiscoverParam;
	
	// multicast callback interface
	public DeviceDiscoverCallback callback;
	
	public Thread mBroadcastThread;

	public MulticastSocket mMulticastSocket;

	/**
	 * Volatile because stop() writes it on the caller's thread while the broadcast thread reads it
	 * in the loop and in the finally block.
	 */
	public volatile boolean mStopSend = false;
	
	public DeviceDiscoverTask(DeviceDiscoverParams devParam, DeviceDiscoverCallback callback)
	{
		super();

		this.mDeviceDiscoverParam = devParam;
		this.callback = callback;
		
		mExecutorService = Executors.newCachedThreadPool();
		
		System.out.println("discover param: " + mDeviceDiscoverParam);
	}
	
	public DeviceDiscoverTask()
	{
		super();
		
		mExecutorService = Executors.newCachedThreadPool();
	}
	
	/**
	 * Double-checked locking singleton
	 */
	public static DeviceDiscoverTask getInstance()
	{
		if (instance == null)
		{
			synchronized (DeviceDiscoverTask.class)
			{
				if (instance == null)
				{
					instance = new DeviceDiscoverTask();
				}
			}
		}
		
		return instance;
	}
	
	private void broadcastMessage()
	{
		try
		{
			// multicast address
			InetAddress multicastAddress = InetAddress.getByName(mDeviceDiscoverParam.getBroadcastAddress());

			// The socket is opened once per run and joined to the group. Its read timeout equals
			// the broadcast interval, so a round with no reply ends after that many milliseconds.
			if (mMulticastSocket == null || mMulticastSocket.isClosed())
			{				
				// create multicast socket
				mMulticastSocket = new MulticastSocket();
				// join multicast group
				mMulticastSocket.joinGroup(multicastAddress);
				// use the broadcast interval as read timeout
				mMulticastSocket.setSoTimeout(mDeviceDiscoverParam.getBroadcastIntervalMs());
			}

			// create the frame to send and the frame for data received from the devices
			byte[] emptyData = new byte[0];
			DatagramPacket multicastPacket = new DatagramPacket(emptyData, 0, multicastAddress, mDeviceDiscoverParam.getBroadcastPort());
			byte[] ackBuffer = new byte[MAX_RECEIVE_UDP_BUFFER_SIZE];
			DatagramPacket ackPacket = new DatagramPacket(ackBuffer, MAX_RECEIVE_UDP_BUFFER_SIZE);
			
			int times = 0;

			// Each pass sends once and reads at most one reply. A receive timeout throws into the
			// inner catch, which skips the sleep. With the defaults (12 rounds, 5000 ms), a run
			// lasts about 60 s when no device replies and up to about 120 s when every round is
			// answered late.
			while (!mStopSend && times < mDeviceDiscoverParam.getBroadcastTimes())
			{
				try
				{
					// obtain the device discovery request data
					byte[] data = BroadcastMessage.deviceDiscoverMsg(mDeviceDiscoverParam.getSessionId(), mDeviceDiscoverParam.getBroadcastType());

					// set the data in multicast frame
					multicastPacket.setData(data);
					multicastPacket.setLength(data.length);

					times++;

					// send multicast frame
					mMulticastSocket.send(multicastPacket);
					
					System.out.println(String.format("broadcast send data lens=[%s]", data.length));

					// receive device response frame
					mMulticastSocket.receive(ackPacket);
					
					// process the response in a worker thread
					mExecutorService.execute(new ProcessUdpDataThread(ackPacket, callback));
					// A fresh packet is needed because the queued worker still reads the previous
					// one, and reusing it would let the next receive overwrite data that is being
					// parsed.
					ackPacket = new DatagramPacket(new byte[MAX_RECEIVE_UDP_BUFFER_SIZE], MAX_RECEIVE_UDP_BUFFER_SIZE);
					
					// wait for the broadcast interval
					Thread.sleep(mDeviceDiscoverParam.getBroadcastIntervalMs());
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
			// close multicast socket
			if (mMulticastSocket != null)
			{
				mMulticastSocket.close();
				mMulticastSocket = null;
			}
			
			// stop() sets the flag before it interrupts the thread and closes the socket, so a run
			// ended by stop() or by a restart does not report a timeout.
			if (callback != null && !mStopSend)
			{
				// search timeout
				callback.onDiscoverTimeout();
			}
		}
	}

	private void startBroadcastMessage()
	{
		try
		{
			if (mBroadcastThread != null)
			{
				Thread oldThread = mBroadcastThread;
				stop();
				// A thread joining itself would wait forever. start() can run on the broadcast
				// thread, for example when called from onDiscoverTimeout, so the join is skipped
				// in that case.
				if (oldThread != Thread.currentThread())
				{
					oldThread.join();
				}
				// Reset only after the old thread has finished, so that the flag stop() just set
				// does not halt the new run.
				mStopSend = false;
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}

		mBroadcastThread = new Thread(new Runnable()
		{

			@Override
			public void run()
			{
				broadcastMessage();
			}
		});

		if (mBroadcastThread != null && !mBroadcastThread.isAlive())
		{
			mBroadcastThread.start();
		}
	}
	
	public void setDeviceDiscoverCallback(DeviceDiscoverCallback callback)
	{
		this.callback = callback;
	}
	
	public void setDeviceDiscoverParams(DeviceDiscoverParams devParam)
	{
		this.mDeviceDiscoverParam = devParam;
	}
	
	// find LAN devices
	public void start()
	{
		System.out.println("start discover device");
		
		mStopSend = false;
		
		startBroadcastMessage();
	}
	
	// stop searching for LAN device
	public void stop()
	{
		System.out.println("stop discover device");
		
		// Set first, so that once the interrupt or the socket close wakes the thread, the loop
		// exits and onDiscoverTimeout is suppressed.
		mStopSend = true;
		
		try
		{
			if (mBroadcastThread != null)
			{
				mBroadcastThread.interrupt();
				mBroadcastThread = null;
			}
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
		}
		
		try
		{
			if (mMulticastSocket != null)
			{
				mMulticastSocket.close();
				mMulticastSocket = null;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
