package tk.teldenia.squatris;

//Достижения. Сделано для удобства.
public class Achievements {
	//За сколько квадратов заслуживается достижение
	public static int[] squaresAchievements = { 50,100,200,500,1000,2000,5000,10000,20000 };
	//За какой счет в режиме квадратов заслуживается достижение  
	public static int[] scoreAchievements = { 1000,2000,3000,4000,5000,10000,15000,20000,50000 };
	//За сколько линий заслуживается достижение
	public static int[] linesAchievements = { 100,200,500,1000,2000,5000 };
	//За какой счет в режиме линий заслуживается достижение
	public static int[] linesScoreAchievements = { 1000,2000,3000,4000,5000,10000,20000 };
}
