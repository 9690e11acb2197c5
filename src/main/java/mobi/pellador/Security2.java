package mobi.pellador;

import android.util.Log;

public class Security2 {

	static int IMEILength=0;
	static String IMEINUMBER="";
	long EMEIINLONG=0;

	public static byte[] getkey(String IMEI)
	{
		IMEINUMBER=IMEI;
		IMEILength=IMEI.length();

		Log.e("Debug","imei length is firstside   "+IMEINUMBER.length());

		// A 14-digit IMEI is padded to 15 digits
		if(IMEI.length()==14)
		{
			IMEINUMBER+="0";
			IMEILength=IMEINUMBER.length();
			Log.e("Debug","imei length is inside   "+IMEINUMBER.length());
		}

		Log.e("Debug","imei length is outside   "+IMEINUMBER.length());


		int[] arr=new int[IMEILength];

		for(int i=0;i<IMEILength;i++){
			arr[i]=Integer.parseInt(IMEINUMBER.substring(i, i+1));
		}

		//Concatenation
		StringBuilder sb=new StringBuilder();
		//Pick IMEI digits in a fixed order, each increased by 5
		int[] digits=new int[32]; 


		digits[0]=arr[8]+5;
		digits[1]=arr[14]+5;
		digits[2]=arr[0]+5;
		digits[3]=arr[4]+5;
		digits[4]=arr[8]+5;
		digits[5]=arr[7]+5;
		digits[6]=arr[7]+5;
		digits[7]=arr[5]+5;
		digits[8]=arr[10]+5;
		digits[9]=arr[14]+5;
		digits[10]=arr[12]+5;
		digits[11]=arr[12]+5;
		digits[12]=arr[9]+5;
		digits[13]=arr[0]+5;
		digits[14]=arr[5]+5;
		digits[15]=arr[3]+5;
		digits[16]=arr[7]+5;
		digits[17]=arr[8]+5;
		digits[18]=arr[9]+5;
		digits[19]=arr[11]+5;
		digits[20]=arr[13]+5;
		digits[21]=arr[8]+5;
		digits[22]=arr[6]+5;
		digits[23]=arr[3]+5;
		digits[24]=arr[10]+5;
		digits[25]=arr[14]+5;
		digits[26]=arr[13]+5;
		digits[27]=arr[7]+5;
		digits[28]=arr[8]+5;
		digits[29]=arr[4]+5;
		digits[30]=arr[0]+5;
		digits[31]=arr[0]+5;

		//Swap each pair of neighbouring digits, then decrease each by 1
		String keyStr="";
		for(int i=0;i<digits.length;i++){
			keyStr+=digits[i];
		}  

		int[] digits2=new int[32];
		int evenCount=0;
		int oddCount=1;
		String printDigits="";
		keyStr="";

		for(int x=0; x<digits.length/2; x++)
		{	
			digits2[evenCount]=digits[oddCount];
			digits2[evenCount+1]=digits[oddCount-1];
			evenCount=evenCount+2;
			oddCount=oddCount+2;
		}

		for(int x=0; x< digits.length; x++){

			keyStr+=digits2[x]+" ";
			digits2[x]=digits2[x]-1;
			printDigits+=digits2[x]+" ";
		}

		/*......................Swap...................*/

		int temp =0;


		//1st Shuffling

	temp=digits2[15];
	digits2[15]=digits2[10];
	digits2[10]=temp;

	temp=digits2[1];
	digits2[1]=digits2[8];
	digits2[8]=temp;

	temp=digits2[4];
	digits2[4]=digits2[9];
	digits2[9]=temp;

	temp=digits2[7];
	digits2[7]=digits2[3];
	digits2[3]=temp;

	temp=digits2[12];
	digits2[12]=digits2[5];
	digits2[5]=temp;

	temp=digits2[2];
	digits2[2]=digits2[11];
	digits2[11]=temp;

	temp=digits2[8];
	digits2[8]=digits2[13];
	digits2[13]=temp;

	temp=digits2[10];
	digits2[10]=digits2[14];
	digits2[14]=temp;

	temp=digits2[3];
	digits2[3]=digits2[2];
	digits2[2]=temp;

	temp=digits2[10];
	digits2[10]=digits2[6];
	digits2[6]=temp;	

	keyStr="";
		for(int x = 0; x < digits.length; x++)
		{
			digits2[x]=digits2[x]+9;
			keyStr+=digits2[x]+" ";
		}
		/*	2nd	Shuffling */
		temp=digits2[1];
		digits2[1]=digits2[5];
		digits2[5]=temp;

		temp=digits2[4];
		digits2[4]=digits2[10];
		digits2[10]=temp;

		temp=digits2[8];
		digits2[8]=digits2[13];
		digits2[13]=temp;

		temp=digits2[3];
		digits2[3]=digits2[10];
		digits2[10]=temp;


		temp=digits2[12];
		digits2[12]=digits2[11];
		digits2[11]=temp;

		temp=digits2[14];
		digits2[14]=digits2[2];
		digits2[2]=temp;

		temp=digits2[10];
		digits2[10]=digits2[1];
		digits2[1]=temp;

		temp=digits2[15];
		digits2[15]=digits2[6];
		digits2[6]=temp;

		temp=digits2[13];
		digits2[13]=digits2[9];
		digits2[9]=temp;

		temp=digits2[2];
		digits2[2]=digits2[8];
		digits2[8]=temp;

		keyStr="";
		for(int x = 0; x < digits.length; x++)
		{
			digits2[x]=digits2[x]+49;
			keyStr+=digits2[x]+" ";
		}
		
		byte[] encryptarr = null;
		try{
				encryptarr = mobi.pellador.SimpleCrypto.encrypt(SimpleCrypto.getRawKey(keyStr.getBytes()), IMEINUMBER.getBytes());
				
		}
		catch(Exception e)
		{
			Log.d("Security2","exception thrown in encryption "+e);
		}
		int encryptlen = encryptarr.length;
		byte[] finalbytearr = null;
		if(encryptlen>15)
		{	
			finalbytearr = new byte[]{Byte.parseByte(digits2[5]+""),Byte.parseByte(digits2[11]+""),Byte.parseByte(digits2[14]+""),Byte.parseByte(digits2[1]+""),
										Byte.parseByte(digits2[8]+""),Byte.parseByte(digits2[10]+""),Byte.parseByte(digits2[9]+"")};
		
		}
				

		return finalbytearr;
			
	}
}
