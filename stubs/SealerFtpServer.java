// Stand-in for the SealVal² sealer's FTP server: the sealer is a device, not to be had here.
// Serves the files of one folder (the sealer's card) on this machine, on port 21 unless a port is given:
//     java stubs/SealerFtpServer.java <folder> [port]
// It answers only what DataManager.getFTPTempFolder sends: USER and PASS for any user (an empty one too),
// PORT (active mode), NLST, RETR and QUIT; anything else gets an error reply.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SealerFtpServer
{
	public static void main(String[] args) throws IOException
	{
		Path folder = Paths.get(args[0]);
		ServerSocket server = new ServerSocket(args.length > 1 ? Integer.parseInt(args[1]) : 21);
		System.out.println("SealVal² FTP stand-in serving " + folder.toAbsolutePath() + " on port " + server.getLocalPort());
		while (true)
		{
			Socket client = server.accept();
			new Thread(() -> serve(client, folder)).start();
		}
	}
	
	// One control connection, command by command
	private static void serve(Socket client, Path folder)
	{
		try (client;
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8))
		{
			reply(out, "220 SealVal2 ready");
			InetSocketAddress dataAddress = null;
			String line;
			while ((line = in.readLine()) != null)
			{
				String[] command = line.split(" ", 2);
				String argument = command.length > 1 ? command[1] : "";
				switch (command[0].toUpperCase())
				{
				case "USER":
					reply(out, "331 Password required");
					break;
				case "PASS":
					reply(out, "230 Logged in");
					break;
				case "PORT":
					String[] p = argument.split(",");
					dataAddress = new InetSocketAddress(p[0] + "." + p[1] + "." + p[2] + "." + p[3], Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]));
					reply(out, "200 PORT command successful");
					break;
				case "NLST":
					if (!Files.isDirectory(folder))
					{
						reply(out, "550 No card");
						break;
					}
					try (Stream<Path> files = Files.list(folder))
					{
						String names = files.filter(Files::isRegularFile).map(f -> f.getFileName() + "\r\n").collect(Collectors.joining());
						send(out, dataAddress, names.getBytes(StandardCharsets.UTF_8));
					}
					break;
				case "RETR":
					Path file = folder.resolve(argument);
					if (!Files.isRegularFile(file))
					{
						reply(out, "550 No such file");
						break;
					}
					send(out, dataAddress, Files.readAllBytes(file));
					break;
				case "QUIT":
					reply(out, "221 Goodbye");
					return;
				default:
					reply(out, "502 Command not implemented");
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	// Active mode: connect to the client's data port and write the bytes
	private static void send(Writer out, InetSocketAddress dataAddress, byte[] bytes) throws IOException
	{
		if (dataAddress == null)
		{
			reply(out, "425 Use PORT first");
			return;
		}
		reply(out, "150 Opening data connection");
		try (Socket data = new Socket(dataAddress.getAddress(), dataAddress.getPort()))
		{
			data.getOutputStream().write(bytes);
		}
		reply(out, "226 Transfer complete");
	}
	
	private static void reply(Writer out, String text) throws IOException
	{
		out.write(text + "\r\n");
		out.flush();
	}
}
