package mobi.pellador;

import android.util.Log;

public class Security1 {

	public static byte[] getkey(String IMEI)
	{
		int imeilength=IMEI.length();
		int arr[]=new int[imeilength];
		for(int i=0;i<imeilength;i++)
		{
			arr[i]=Integer.parseInt(IMEI.substring(i, i+1));
			arr[i]=arr[i]+5;
		}

		StringBuilder sb=new StringBuilder();
		sb.append(Integer.toString(arr[8]));
		sb.append(Integer.toString(arr[14]));
		sb.append(Integer.toString(arr[0]));
		sb.append(Integer.toString(arr[4]));
		sb.append(Integer.toString(arr[8]));
		sb.append(Integer.toString(arr[7]));
		sb.append(Integer.toString(arr[7]));
		sb.append(Integer.toString(arr[5]));
		sb.append(Integer.toString(arr[10]));
		sb.append(Integer.toString(arr[14]));
		sb.append(Integer.toString(arr[12]));
		sb.append(Integer.toString(arr[12]));
		sb.append(Integer.toString(arr[9]));
		sb.append(Integer.toString(arr[0]));
		sb.append(Integer.toString(arr[5]));
		sb.append(Integer.toString(arr[3]));
		sb.append(Integer.toString(arr[7]));
		sb.append(Integer.toString(arr[8]));
		sb.append(Integer.toString(arr[9]));
		sb.append(Integer.toString(arr[11]));
		sb.append(Integer.toString(arr[13]));
		sb.append(Integer.toString(arr[8]));
		sb.append(Integer.toString(arr[6]));
		sb.append(Integer.toString(arr[3]));
		sb.append(Integer.toString(arr[10]));
		sb.append(Integer.toString(arr[14]));
		sb.append(Integer.toString(arr[13]));
		sb.append(Integer.toString(arr[7]));
		sb.append(Integer.toString(arr[8]));
		sb.append(Integer.toString(arr[4]));
		sb.append(Integer.toString(arr[0]));
		sb.append(Integer.toString(arr[0]));

		String prevreverse = new String(sb.toString());
		int prevreverse_len = prevreverse.length();
		char[] prevreversechar = new char[prevreverse_len];
		for(int k=0; k < prevreverse_len; k++)
			prevreversechar[k] =prevreverse.charAt(k);

		for(int z=0; z< prevreverse_len-1; z=z+2)
		{
			char q = prevreversechar[z];
			prevreversechar[z] = prevreversechar[z+1];
			prevreversechar[z+1] = q;
		}

		Log.d("Security1", "after concatination "+sb.toString());
		Log.d("Security1", "reverse " + new String(prevreversechar));

		String reversed= new String(prevreversechar);
		int reversedLen=reversed.length();
		int incArr[]=new int[reversedLen];

		for(int i=0;i<reversedLen;i++)
		{
			incArr[i]=Integer.parseInt(reversed.substring(i,i+1));
			incArr[i]=incArr[i]+1;
		}

		StringBuilder incSb=new StringBuilder();
		for(int j=0;j<reversedLen;j++)
		{
			incSb.append(Integer.toString(incArr[j]));
		}
		String digitsStr=incSb.toString();

		int exchangeLen=digitsStr.length();
		char prevexchange[]=new char[exchangeLen];
		for(int k=0;k<exchangeLen;k++)
		{
			prevexchange[k]=digitsStr.charAt(k);
		}

		char temp='\0';
		temp=prevexchange[15];
		prevexchange[15]=prevexchange[10];
		prevexchange[10]=temp;

		temp=prevexchange[1];
		prevexchange[1]=prevexchange[8];
		prevexchange[8]=temp;

		temp=prevexchange[4];
		prevexchange[4]=prevexchange[9];
		prevexchange[9]=temp;

		temp=prevexchange[7];
		prevexchange[7]=prevexchange[3];
		prevexchange[3]=temp;

		temp=prevexchange[12];
		prevexchange[12]=prevexchange[5];
		prevexchange[5]=temp;

		temp=prevexchange[2];
		prevexchange[2]=prevexchange[11];
		prevexchange[11]=temp;

		temp=prevexchange[8];
		prevexchange[8]=prevexchange[13];
		prevexchange[13]=temp;

		temp=prevexchange[10];
		prevexchange[10]=prevexchange[14];
		prevexchange[14]=temp;

		temp=prevexchange[3];
		prevexchange[3]=prevexchange[2];
		prevexchange[2]=temp;

		temp=prevexchange[10];
		prevexchange[10]=prevexchange[6];
		prevexchange[6]=temp;

		String strbeforeadd9=new String(prevexchange);

		int addLen=strbeforeadd9.length();
		int addArr[]=new int[addLen];
		for(int i=0;i<addLen;i++)
		{
			addArr[i]=Integer.parseInt(strbeforeadd9.substring(i, i+1));
			addArr[i]=addArr[i]+9;
		}

		StringBuilder addSb=new StringBuilder();
		for(int i=0;i < addLen;i++)
		{
			addSb.append(Integer.toString(addArr[i]));
		}
		String addedStr=addSb.toString();

		int addedLen=addedStr.length();
		char fxchange[]=new char[addedLen];
		for(int i=0;i<addedLen;i++)
		{
			fxchange[i]=addedStr.charAt(i);
		}

		temp=fxchange[1];
		fxchange[1]=fxchange[5];
		fxchange[5]=temp;

		temp=fxchange[4];
		fxchange[4]=fxchange[10];
		fxchange[10]=temp;

		temp=fxchange[8];
		fxchange[8]=fxchange[13];
		fxchange[13]=temp;

		temp=fxchange[3];
		fxchange[3]=fxchange[10];
		fxchange[10]=temp;

		temp=fxchange[12];
		fxchange[12]=fxchange[11];
		fxchange[11]=temp;

		temp=fxchange[14];
		fxchange[14]=fxchange[2];
		fxchange[2]=temp;

		temp=fxchange[10];
		fxchange[10]=fxchange[1];
		fxchange[1]=temp;

		temp=fxchange[15];
		fxchange[15]=fxchange[6];
		fxchange[6]=temp;

		temp=fxchange[13];
		fxchange[13]=fxchange[9];
		fxchange[9]=temp;

		temp=fxchange[2];
		fxchange[2]=fxchange[8];
		fxchange[8]=temp;

		String fstr=new String(fxchange);
		int finalLen=fstr.length();
		int[] finalArr=new int[finalLen];
		for(int i=0;i<finalLen;i++)
		{
			finalArr[i]=Integer.parseInt(fstr.substring(i, i+1));
			finalArr[i]=finalArr[i]+49;
		}

		StringBuilder finalSb=new StringBuilder();
		for(int i=0;i<finalLen;i++)
		{
			finalSb.append(Integer.toString(finalArr[i]));
		}

		String finalstr=finalSb.toString();

		return finalstr.getBytes();

	}

}
