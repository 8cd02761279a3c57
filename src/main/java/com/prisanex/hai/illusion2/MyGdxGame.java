/*
 * Renders the live wallpaper with libGDX: a background image on a stage that pans toward an offset
 * taken each frame from Wallpaper.x and Wallpaper.y, plus particle effects, one started at the
 * screen centre and one more each frame while the screen is touched. updateTex builds the texture,
 * image, group and stage from the bg preference and must run before anything that reads them or
 * heightSize. The static openSetting flag, set by resize and by Settings.onPause through
 * setOpenSetting, makes render dispose and rebuild that scene on its next frame; openUpdate, set
 * by dispose, makes resume rebuild it. pause and resume unregister and register the sensor
 * listener held by Wallpaper.
 */
package com.prisanex.hai.illusion2;

import android.hardware.SensorManager;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.ArrayList;

public class MyGdxGame implements ApplicationListener {

	private SpriteBatch spriteBatch;// 绘图引擎
	private Stage stage;// 舞台，放置所有显示对象的类
	private Texture texture;// 纹理（加载图片）
	private Image image;// 图片类，是显示在screen上的对象类
	private Group rootGroup;// 用根组的容器放置背景
	private float imageScale =1;
	private float widthSize = 480;
	private float heightSize =800;
	private int bgID = 1;

	
	/**
	 * Shared with other classes through setOpenSetting; render checks and clears it once per
	 * frame.
	 */
	static boolean openSetting = false;
	static boolean openUpdate = false;
	
	public static void setOpenSetting(boolean b){
		openSetting = b;
	}
	
	ArrayList<ParticleEffect> particlelistHuo;    // 炫彩爆炸粒子组
	ParticleEffect effectHuo;                    // 粒子效果1
	ParticleEffectPool particlepoolHuo;          // 粒子池1
	ParticleEffect temHuo;                       // 定义一个粒子效果循环读取所使用的变量（炫彩爆炸）
	
	ArrayList<ParticleEffect> particlelistYanHua;    // 烟花粒子组
	ParticleEffect effectYanHua1;                    // 粒子效果1
	ParticleEffectPool particlepoolYanHua1;          // 粒子池1
	ParticleEffect temYanHua1;                       // 定义一个粒子效果循环读取所使用的变量（烟花1）
	
	float fpsCounter;
	
	public void updateTex() {
		widthSize = Gdx.graphics.getWidth();
		heightSize = Gdx.graphics.getHeight();
		// The bg preference is stored as a string and parsed here; when it is unset "1" is used,
		// giving data/bg1.jpg.
		bgID = Integer.parseInt(Wallpaper.pref.getString("bg", "1"));
		
		// The texture is read through FileReader, which skips as many leading bytes as
		// Wallpaper.pkName has characters before decoding.
		texture = new Texture(new FileReader("data/bg"+bgID+".jpg", Wallpaper.mContext, Wallpaper.pkName.length()));
		texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		image = new Image(texture);
		image.setPosition(0, 0);// 设置图片在screen上的位置，是已屏幕左下角为0点，向上向右的值是正数，这里默认设置是屏幕左下角
		rootGroup = new Group();
		rootGroup.setPosition(0, 0);
		widthSize = Gdx.graphics.getWidth();
		heightSize = Gdx.graphics.getHeight();
		// The image covers the screen at 1.25 times the fitted size, which leaves room to pan. In
		// this branch the height fits. A 960 px image on a 1920 px screen gives imageScale 2 and a
		// height of 2400.
		if(Wallpaper.portrait){
			imageScale = heightSize/image.getHeight();
			image.setSize(image.getWidth()*imageScale*1.25f, heightSize*1.25f);
		}else{
			// In this branch the width fits: a 1080 px wide image on a 1920 px wide screen gives
			// imageScale about 1.78 and a width of 2400.
			imageScale = widthSize/image.getWidth();
			image.setSize(widthSize*1.25f, image.getHeight()*imageScale*1.25f);
		}
		// A new stage replaces any earlier one, so the old stage has to be disposed first, as
		// render does; the stage also becomes the input processor.
		stage = new Stage(widthSize, heightSize, true);
		// 实例化Stage
		Gdx.input.setInputProcessor(stage);
		rootGroup.addActor(image);
		stage.addActor(rootGroup);
	}
	
	@Override
	public void create() {
		
		spriteBatch = new SpriteBatch();
		
		// updateTex must come first, since heightScale below needs the screen height it reads.
		updateTex();
		
		// 创建粒子池
		float heightScale = heightSize/1920;
		// 创建1
		effectYanHua1 = new ParticleEffect();
		// 创建1的路径，使用内置资源类型，文件路径和文件读取目录
		effectYanHua1.load(Gdx.files.internal("data/bg8.jpg"), Gdx.files.internal("data"));
		
		// Particle sizes and speeds are given for a 1920 px tall screen and scaled by heightScale:
		// on a 960 px screen it is 0.5, so the low scale range becomes 2.5 to 7.5.
		effectYanHua1.getEmitters().get(0).getScale().setLow(5*heightScale, 15*heightScale);
		effectYanHua1.getEmitters().get(0).getScale().setHigh(20*heightScale, 40*heightScale);
		effectYanHua1.getEmitters().get(0).getVelocity().setHigh(50*heightScale, 200*heightScale);
		// The pool has an initial capacity of 5 and keeps at most 10 freed effects.
		particlepoolYanHua1 = new ParticleEffectPool(effectYanHua1, 5, 10);

		particlelistYanHua = new ArrayList<ParticleEffect>(); // 用映射列表将粒子组放入内存中等待读取或写入的数据到目的端
		
		// The single firework effect is placed once at the screen centre; render drops it from its
		// list when it completes.
		temYanHua1 = particlepoolYanHua1.obtain();  // 开始读取内容
		temYanHua1.setPosition(widthSize/2, heightSize/2); // 设置粒子位置为x = widthSize/2,y= heightSize/2
		particlelistYanHua.add(temYanHua1);        // 把获取的内容存入粒子组中
		
		// 炫彩爆炸
		// 创建1
		effectHuo = new ParticleEffect();
		// 创建1的路径，使用内置资源类型，文件路径和文件读取目录
		effectHuo.load(Gdx.files.internal("data/bg9.jpg"), Gdx.files.internal("data"));
		
		effectHuo.getEmitters().get(0).getScale().setHigh(5*heightScale, 40*heightScale);
		effectHuo.getEmitters().get(0).getVelocity().setHigh(60*heightScale, 100*heightScale);
		particlepoolHuo = new ParticleEffectPool(effectHuo, 5, 10);

		particlelistHuo= new ArrayList<ParticleEffect>(); // 用映射列表将粒子组放入内存中等待读取的数据到目的端
		
	}

	@Override
	public void dispose() {
		if (texture != null) {
			texture.dispose();
		}
		rootGroup.clear();
		image.clearActions();
		
		
		stage.dispose();

		spriteBatch.dispose();
		
		// 释放粒子池
		effectYanHua1.dispose();
		effectHuo.dispose();
		if(temHuo != null){
			temHuo.dispose();
		}
		particlepoolHuo.clear();
		if(temYanHua1 != null){
			temYanHua1.dispose();
		}
		particlepoolYanHua1.clear();
		
		// Set last so the next resume calls updateTex and rebuilds the texture and stage disposed
		// above.
		openUpdate = true;
	}

	@Override
	public void render() {
		// 在继承类中，必须实现Applicationlistener中的render()方法，因此libgdx的CPU调用了它，libgdx开始调用
		
		if(openSetting){
			// The flag is cleared first so the rebuild happens once; the old texture and stage are
			// disposed because updateTex replaces them with new ones.
			openSetting = false;
			rootGroup.clear();
			image.clearActions();
			texture.dispose();
			stage.dispose();
			updateTex();
		}
		
		spriteBatch.getProjectionMatrix().setToOrtho2D(0, 0,
				Gdx.graphics.getWidth(), Gdx.graphics.getHeight());// 当多个窗口大小或屏幕旋转时更新spritebatch的矩阵
		float deltaTime = Gdx.graphics.getDeltaTime();
		// 这里表示画面的颜色（背景颜色），采用0.0到1.0的RGBA颜色分量格式。
		Gdx.gl.glClearColor(1, 1, 1, 1);
		// （GL_COLOR_BUFFER_BIT）屏幕(颜色缓存)清理成白色
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// 清屏动作，如果没有这句话，拖动文件时会出现刹拉。在每个循环开始时清除缓冲区以便开始绘制。
		
		try {
			// 对widhSize和heightSize变量进行更新
			widthSize = Gdx.graphics.getWidth();
			heightSize = Gdx.graphics.getHeight();
			stage.act();
			// stage.act更新左边的事件以及角色
			stage.draw();
			// stage.draw()绘制舞台上的所有角色
			stage.setViewport(widthSize, heightSize, true);
			
			// Each frame adds a 0.5 s exp5Out move of the group toward the image centred on
			// screen, shifted by 1.25 percent of the image width per unit of Wallpaper.x and of
			// the screen height per unit of Wallpaper.y. With a 1350 px image on a 1080 px screen
			// and x = 2, the target x is -675 + 540 - 33.75 = -168.75.
			rootGroup.addAction(Actions.sequence(Actions.moveTo(-image
					.getWidth()
					/ 2
					+ widthSize
					/ 2
					- Wallpaper.x * 0.0125f * image.getWidth(), -image
					.getHeight()
					/ 2
					+ heightSize
					/ 2
					- (Wallpaper.y * 0.0125f * heightSize), 0.5f, Interpolation.exp5Out)));
		} catch (Exception e) {
		}

		try {
			
			// 触摸时在触摸点添加粒子特效
			
			if(Gdx.input.isTouched()){
				
			    temHuo = particlepoolHuo.obtain();            // 开始读取内容                                           
			    // Touch y is measured from the top and particle y from the bottom, so it is
			    // flipped against the screen height.
			    temHuo.setPosition(Gdx.input.getX(), Gdx.graphics.getHeight() - Gdx.input.getY());
			    particlelistHuo.add(temHuo);                  // 把获取的内容存入粒子组中
				
			}
			
			spriteBatch.begin();
			
			for(int i = 0; i < particlelistYanHua.size(); i++) {
				
				// Drawing with the frame delta also advances each effect.
				particlelistYanHua.get(i).draw(spriteBatch, Gdx.graphics.getDeltaTime());
			}
			for(int i = 0; i < particlelistHuo.size(); i++) {
				particlelistHuo.get(i).draw(spriteBatch, Gdx.graphics.getDeltaTime());
			}

			// 绘制粒子特效
			spriteBatch.end();
			
			
			// Effects that have finished are dropped from both lists after drawing.
			for(int i = 0 ; i < particlelistYanHua.size(); i++){
			
				
				ParticleEffect temparticle_YanHua = particlelistYanHua.get(i);          // 读取第i个粒子
				if(temparticle_YanHua.isComplete()){                   // 如果特效播放完毕
					particlelistYanHua.remove(i);                      // 就从粒子组里面删除第i个粒子
				}
			}
			
			for(int i = 0 ; i < particlelistHuo.size(); i++){
				
				ParticleEffect temparticle = particlelistHuo.get(i);          // 读取第i个粒子
				if(temparticle.isComplete()){                   // 如果特效播放完毕
					particlelistHuo.remove(i);                      // 就从粒子组里面删除第i个粒子
				}
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void resize(int width, int height) {

		// A size change only sets the flag, so render rebuilds the scene at the new size on its
		// next frame.
		openSetting = true;
	}

	@Override
	public void pause() {
		
		// Stops sensor updates while paused; resume registers the same listener again at game
		// rate.
		Wallpaper.mSensorManager.unregisterListener(Wallpaper.lsn);
	}

	@Override
	public void resume() {
		Wallpaper.mSensorManager.registerListener(Wallpaper.lsn, Wallpaper.mSensor,
				SensorManager.SENSOR_DELAY_GAME);
		
		// After dispose the scene must be rebuilt before rendering again.
		if(openUpdate){
			openUpdate = false;
			updateTex();
		}
		
	}
	
	public boolean needsGL20() {
		return false;
	}

}
