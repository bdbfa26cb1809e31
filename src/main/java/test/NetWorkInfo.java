package test;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetWorkInfo {

	/**
	 * Returns null when the local host cannot be resolved; the callers below check for null first
	 * (getBoradIp then falls back to the broadcast address 255.255.255.255).
	 */
	public static InetAddress getInetAddress(){
		InetAddress inetAddress = null;		
		try{		
			inetAddress = InetAddress.getLocalHost();
		}catch(UnknownHostException e){
			System.out.println("unknown host!");		
		}
		return inetAddress;
	}
	public static String getHostIp(){
		if (getInetAddress() == null) {
			return null;
		} else {
			InetAddress inetAddress = getInetAddress();
			return inetAddress.getHostAddress();
		}
	}	
		
	public static String getHostName(){
		if(getInetAddress()==null){
			return null;
		}else{
			return getInetAddress().getHostName();
		}
	}
		
	public static String getBoradIp(){
		String localIp=getHostIp();
		if(localIp==null){
			return System.getProperty("lan.host", "255.255.255.255");
		}
		String[] strIps = localIp.split("\\.");
		String broadIp=strIps[0]+"."+strIps[1]+"."+strIps[2]+".255";
		return System.getProperty("lan.host", broadIp);
	}
	
}
