/*
 * Publishes a seed value and fifteen port numbers as public static fields that are not final, so
 * any code may reassign them at run time and every reader sees the change.
 */
package tftp;

public class ServerPorts {
	public static int SEED = 1522186938;
	public static int PORT_50000 = 50000;
	public static int PORT_50001 = 50001;
	public static int PORT_50002 = 50002;
	public static int PORT_50050 = 50050;
	public static int PORT_50051 = 50051;
	public static int PORT_50052 = 50052;
	public static int PORT_50053 = 50053;
	public static int PORT_50054 = 50054;
	public static int PORT_50055 = 50055;
	public static int PORT_50056 = 50056;
	public static int PORT_50057 = 50057;
	public static int PORT_50058 = 50058;
	public static int PORT_50059 = 50059;
	public static int PORT_50060 = 50060;
	public static int PORT_50061 = 50061;
}
