/*
 * Decodes all standard input bytes with StringDecoder and prints the text.
 */
import com.milenex.ref.skazkirus.free.StringDecoder;

public class Decode {
	public static void main(String[] args) throws Exception {
		System.out.println(new StringDecoder().decode(System.in.readAllBytes()));
	}
}
