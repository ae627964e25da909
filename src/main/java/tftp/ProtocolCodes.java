/*
 * Declares named int constants in lettered groups. Each uppercase letter A to Z has a base code
 * plus variants 0 and 1. Lowercase a to k add a variant 2, and lowercase l to z have variants 0
 * and 1. As public static final compile-time constants, their values are copied into any class
 * that uses them, so a changed value takes effect there only after that class is recompiled.
 */
package tftp;

/**
 * Uppercase and lowercase groups draw from one value space. Apart from the pair noted at
 * CODE_UPPER_Z0, no two constants here share a value, so a map from value back to name is
 * one-to-one everywhere else.
 */
public class ProtocolCodes {
	/**
	 * Uppercase base codes do not rise with the letter: A is 8448 and B is 8446. From C onward
	 * they sit in scattered runs, such as 20531 to 20534 for C to F, so sorting by value does not
	 * give alphabetical order.
	 */
	public static final int CODE_UPPER_A = 8448;
	public static final int CODE_UPPER_A0 = 20581;
	public static final int CODE_UPPER_A1 = 20793;

	public static final int CODE_UPPER_B = 8446;
	public static final int CODE_UPPER_B0 = 20582;
	public static final int CODE_UPPER_B1 = 20800;

	public static final int CODE_UPPER_C = 20531;
	public static final int CODE_UPPER_C0 = 20791;
	public static final int CODE_UPPER_C1 = 20801;

	public static final int CODE_UPPER_D = 20532;
	public static final int CODE_UPPER_D0 = 20792;
	public static final int CODE_UPPER_D1 = 20802;

	public static final int CODE_UPPER_E = 20533;
	/**
	 * Variant order inside a group is not fixed: E0 is 21311 while E1 is 20842, whereas A0 is
	 * below A1, so code must not assume variant 0 holds the smaller value.
	 */
	public static final int CODE_UPPER_E0 = 21311;
	public static final int CODE_UPPER_E1 = 20842;

	public static final int CODE_UPPER_F = 20534;
	public static final int CODE_UPPER_F0 = 21312;
	public static final int CODE_UPPER_F1 = 20843;

	public static final int CODE_UPPER_G = 20769;
	public static final int CODE_UPPER_G0 = 21313;
	public static final int CODE_UPPER_G1 = 20773;

	public static final int CODE_UPPER_H = 20770;
	public static final int CODE_UPPER_H0 = 21314;
	public static final int CODE_UPPER_H1 = 20774;

	public static final int CODE_UPPER_I = 20771;
	public static final int CODE_UPPER_I0 = 20481;
	public static final int CODE_UPPER_I1 = 20741;

	public static final int CODE_UPPER_J = 20772;
	public static final int CODE_UPPER_J0 = 20482;
	public static final int CODE_UPPER_J1 = 20742;

	public static final int CODE_UPPER_K = 20489;
	public static final int CODE_UPPER_K0 = 20483;
	public static final int CODE_UPPER_K1 = 20753;

	public static final int CODE_UPPER_L = 20496;
	public static final int CODE_UPPER_L0 = 20484;
	public static final int CODE_UPPER_L1 = 20754;

	public static final int CODE_UPPER_M = 20497;
	public static final int CODE_UPPER_M0 = 20777;
	public static final int CODE_UPPER_M1 = 20755;

	public static final int CODE_UPPER_N = 20498;
	public static final int CODE_UPPER_N0 = 20784;
	public static final int CODE_UPPER_N1 = 20756;

	public static final int CODE_UPPER_O = 20613;
	public static final int CODE_UPPER_O0 = 20785;
	public static final int CODE_UPPER_O1 = 20757;

	public static final int CODE_UPPER_P = 20614;
	public static final int CODE_UPPER_P0 = 20786;
	public static final int CODE_UPPER_P1 = 20758;

	public static final int CODE_UPPER_Q = 20615;
	public static final int CODE_UPPER_Q0 = 20743;
	public static final int CODE_UPPER_Q1 = 20759;

	public static final int CODE_UPPER_R = 20616;
	public static final int CODE_UPPER_R0 = 20744;
	public static final int CODE_UPPER_R1 = 20760;

	public static final int CODE_UPPER_S = 20583;
	public static final int CODE_UPPER_S0 = 20745;
	public static final int CODE_UPPER_S1 = 20761;

	public static final int CODE_UPPER_T = 20584;
	public static final int CODE_UPPER_T0 = 20752;
	public static final int CODE_UPPER_T1 = 20768;

	public static final int CODE_UPPER_U = 20585;
	public static final int CODE_UPPER_U0 = 20787;
	public static final int CODE_UPPER_U1 = 21376;

	public static final int CODE_UPPER_V = 20592;
	public static final int CODE_UPPER_V0 = 20788;
	public static final int CODE_UPPER_V1 = 21377;

	public static final int CODE_UPPER_W = 20563;
	public static final int CODE_UPPER_W0 = 20789;
	public static final int CODE_UPPER_W1 = 21378;

	public static final int CODE_UPPER_X = 20564;
	public static final int CODE_UPPER_X0 = 20790;
	public static final int CODE_UPPER_X1 = 21379;

	public static final int CODE_UPPER_Y = 20565;
	public static final int CODE_UPPER_Y0 = 17156;
	public static final int CODE_UPPER_Y1 = 21440;

	public static final int CODE_UPPER_Z = 20566;
	/**
	 * Z0 equals CODE_LOWER_A1 at 17157, so the two cannot both be case labels in one switch, and
	 * an equality test on the value cannot tell them apart.
	 */
	public static final int CODE_UPPER_Z0 = 17157;
	public static final int CODE_UPPER_Z1 = 21441;

	/**
	 * Lowercase groups a to k carry a third variant, numbered 2. Their base codes run
	 * consecutively within blocks: 4101 to 4104 for a to d, then 4145 upward from e.
	 */
	public static final int CODE_LOWER_A = 4101;
	public static final int CODE_LOWER_A0 = 20627;
	public static final int CODE_LOWER_A1 = 17157;
	public static final int CODE_LOWER_A2 = 21436;

	public static final int CODE_LOWER_B = 4102;
	public static final int CODE_LOWER_B0 = 20628;
	public static final int CODE_LOWER_B1 = 17158;
	public static final int CODE_LOWER_B2 = 21437;

	public static final int CODE_LOWER_C = 4103;
	public static final int CODE_LOWER_C0 = 20629;
	public static final int CODE_LOWER_C1 = 21262;
	public static final int CODE_LOWER_C2 = 21334;

	public static final int CODE_LOWER_D = 4104;
	public static final int CODE_LOWER_D0 = 20630;
	public static final int CODE_LOWER_D1 = 21263;
	public static final int CODE_LOWER_D2 = 21335;

	public static final int CODE_LOWER_E = 4145;
	public static final int CODE_LOWER_E0 = 20631;
	public static final int CODE_LOWER_E1 = 21264;
	public static final int CODE_LOWER_E2 = 21336;

	public static final int CODE_LOWER_F = 4146;
	public static final int CODE_LOWER_F0 = 20632;
	public static final int CODE_LOWER_F1 = 21265;
	public static final int CODE_LOWER_F2 = 21337;

	public static final int CODE_LOWER_G = 4147;
	public static final int CODE_LOWER_G0 = 20633;
	public static final int CODE_LOWER_G1 = 21266;
	public static final int CODE_LOWER_G2 = 21392;

	public static final int CODE_LOWER_H = 4148;
	public static final int CODE_LOWER_H0 = 20736;
	public static final int CODE_LOWER_H1 = 21267;
	public static final int CODE_LOWER_H2 = 21393;

	public static final int CODE_LOWER_I = 4149;
	public static final int CODE_LOWER_I0 = 20737;
	public static final int CODE_LOWER_I1 = 21268;
	public static final int CODE_LOWER_I2 = 21394;

	public static final int CODE_LOWER_J = 4150;
	public static final int CODE_LOWER_J0 = 20738;
	public static final int CODE_LOWER_J1 = 21269;
	public static final int CODE_LOWER_J2 = 21395;

	public static final int CODE_LOWER_K = 4151;
	public static final int CODE_LOWER_K0 = 20599;
	public static final int CODE_LOWER_K1 = 21270;
	/**
	 * This is the only negative constant and the only one outside 16 bits; narrowing it to short
	 * or char, which keeps every other value here intact, would change it.
	 */
	public static final int CODE_LOWER_K2 = -1609957371;

	/**
	 * From l onward each lowercase group has only variants 0 and 1. l and m continue the run that
	 * began at e with 4145, n to t take 4160 to 4166, and u to x take 4177 to 4180.
	 */
	public static final int CODE_LOWER_L = 4152;
	public static final int CODE_LOWER_L0 = 20600;
	public static final int CODE_LOWER_L1 = 21271;

	public static final int CODE_LOWER_M = 4153;
	public static final int CODE_LOWER_M0 = 20601;
	public static final int CODE_LOWER_M1 = 21272;

	public static final int CODE_LOWER_N = 4160;
	public static final int CODE_LOWER_N0 = 20608;
	public static final int CODE_LOWER_N1 = 21273;

	public static final int CODE_LOWER_O = 4161;
	public static final int CODE_LOWER_O0 = 20617;
	public static final int CODE_LOWER_O1 = 21328;

	public static final int CODE_LOWER_P = 4162;
	public static final int CODE_LOWER_P0 = 20624;
	public static final int CODE_LOWER_P1 = 21329;

	public static final int CODE_LOWER_Q = 4163;
	public static final int CODE_LOWER_Q0 = 20625;
	public static final int CODE_LOWER_Q1 = 21330;

	public static final int CODE_LOWER_R = 4164;
	public static final int CODE_LOWER_R0 = 20626;
	public static final int CODE_LOWER_R1 = 21331;

	public static final int CODE_LOWER_S = 4165;
	public static final int CODE_LOWER_S0 = 20609;
	public static final int CODE_LOWER_S1 = 20549;

	public static final int CODE_LOWER_T = 4166;
	public static final int CODE_LOWER_T0 = 20610;
	public static final int CODE_LOWER_T1 = 20550;

	public static final int CODE_LOWER_U = 4177;
	public static final int CODE_LOWER_U0 = 20611;
	public static final int CODE_LOWER_U1 = 20551;

	public static final int CODE_LOWER_V = 4178;
	public static final int CODE_LOWER_V0 = 20612;
	public static final int CODE_LOWER_V1 = 20552;

	public static final int CODE_LOWER_W = 4179;
	public static final int CODE_LOWER_W0 = 20521;
	public static final int CODE_LOWER_W1 = 20852;

	public static final int CODE_LOWER_X = 4180;
	public static final int CODE_LOWER_X0 = 20528;
	public static final int CODE_LOWER_X1 = 20853;

	/**
	 * The y and z base codes leave the 41xx runs: y is 8194, and z is 8447, which falls between
	 * CODE_UPPER_B at 8446 and CODE_UPPER_A at 8448.
	 */
	public static final int CODE_LOWER_Y = 8194;
	public static final int CODE_LOWER_Y0 = 20529;
	public static final int CODE_LOWER_Y1 = 20854;

	public static final int CODE_LOWER_Z = 8447;
	public static final int CODE_LOWER_Z0 = 20530;
	public static final int CODE_LOWER_Z1 = 20855;

}
